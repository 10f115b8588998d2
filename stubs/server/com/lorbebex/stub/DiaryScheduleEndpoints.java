/* Part of the stub server (see StubServer): endpoints of one group of screens.
 * The diary (DiaryDetailActivity): the store's sales lines by item and by pay, for one cashier or
 * all, over a date range. A cashier's bills are those rung within that cashier's shift
 * (section cashierBooks); without the recalculate flag only days the cashier's book has closed
 * count, with it every day is summed again from the bills.
 * The schedule (MyScheduleActivity): one staff member's appointments (section schedules). */
package com.lorbebex.stub;

import static com.lorbebex.stub.StubServer.param;
import static com.lorbebex.stub.StubServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class DiaryScheduleEndpoints {
    /** Pay codes of the sales rows, in the order the diary lists them, with their names. */
    private static final List<String> PAYS = Arrays.asList("cash", "card", "coupon");
    private static final List<String> PAY_NAMES = Arrays.asList("现金", "刷卡", "代金券");

    static void register(Map<String, StubServer.Endpoint> endpoints) {
        endpoints.put("/queryDiaryDetail.action", DiaryScheduleEndpoints::queryDiaryDetail);
        endpoints.put("/queryDiaryDetailRight.action", DiaryScheduleEndpoints::queryDiaryDetailRight);
        endpoints.put("/queryGicm14ListEx.action", DiaryScheduleEndpoints::queryGicm14ListEx);
    }

    /** yyyy-MM-dd or yyyyMMdd as yyyyMMdd; "" when it is not 8 digits. */
    private static String day(String date) {
        String digits = date.replaceAll("[^0-9]", "");
        return digits.length() == 8 ? digits : "";
    }

    private static String money(double amount) {
        return String.format("%.2f", amount);
    }

    /** The cashier book of the store whose shift holds the bill's time, or null. */
    static JsonObject book(JsonObject sale) {
        for (JsonObject book : StubServer.rows("cashierBooks")) {
            if (text(book, "comp").equals(text(sale, "comp"))
                    && text(sale, "time").compareTo(text(book, "from")) >= 0
                    && text(sale, "time").compareTo(text(book, "to")) < 0) {
                return book;
            }
        }
        return null;
    }

    /**
     * Whether a sale counts: it was rung within a cashier's shift, and bCalAgain is "yes" (every
     * day summed again) or its day is not after the date that cashier's book is closed.
     */
    static boolean counted(JsonObject sale, Map<String, String> params) {
        JsonObject book = book(sale);
        return book != null && ("yes".equals(param(params, "bCalAgain"))
                || day(text(sale, "date")).compareTo(day(text(book, "closed"))) <= 0);
    }

    /**
     * compId, empId ("*" or "cashierNo-name"), dateFrom..dateTo, bCalAgain ("yes" sums every day
     * again; otherwise only days up to the date the cashier's book is closed): the sales lines.
     */
    private static List<JsonObject> diarySales(Map<String, String> params) {
        String comp = param(params, "compId");
        String cashier = param(params, "empId").split("-")[0];
        String from = day(param(params, "dateFrom"));
        String to = day(param(params, "dateTo"));
        List<JsonObject> out = new ArrayList<>();
        if (from.isEmpty() || to.isEmpty()) {
            return out;
        }
        for (JsonObject sale : StubServer.rows("sales")) {
            String date = day(text(sale, "date"));
            if (text(sale, "comp").equals(comp) && date.compareTo(from) >= 0 && date.compareTo(to) <= 0
                    && counted(sale, params)
                    && ("*".equals(cashier) || text(book(sale), "cashier").equals(cashier))) {
                out.add(sale);
            }
        }
        return out;
    }

    /** The left side as DiaryDetail: per item type and item, the quantity and amount, by type and item. */
    static String queryDiaryDetail(Map<String, String> params) {
        Map<String, double[]> sums = new TreeMap<>();
        for (JsonObject sale : diarySales(params)) {
            double[] sum = sums.computeIfAbsent(text(sale, "type") + "\t" + text(sale, "item"), k -> new double[2]);
            sum[0] += sale.get("qty").getAsDouble();
            sum[1] += sale.get("amount").getAsDouble();
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, double[]> e : sums.entrySet()) {
            JsonObject d = new JsonObject();
            d.addProperty("prject", e.getKey().split("\t")[0]);
            d.addProperty("itemname", e.getKey().split("\t")[1]);
            d.addProperty("quan", String.valueOf((int) e.getValue()[0]));
            d.addProperty("amtleft", money(e.getValue()[1]));
            out.add(d);
        }
        return out.size() == 0 ? "NODATA" : out.toString();
    }

    /** The right side as DiaryDetail: per way of paying, the amount paid. */
    static String queryDiaryDetailRight(Map<String, String> params) {
        Map<String, Double> sums = new LinkedHashMap<>();
        for (String pay : PAYS) {
            sums.put(pay, 0.0);
        }
        boolean any = false;
        for (JsonObject sale : diarySales(params)) {
            sums.merge(text(sale, "pay"), sale.get("amount").getAsDouble(), Double::sum);
            any = true;
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, Double> e : sums.entrySet()) {
            if (e.getValue() != 0) {
                JsonObject d = new JsonObject();
                int i = PAYS.indexOf(e.getKey());
                d.addProperty("pay", i < 0 ? e.getKey() : PAY_NAMES.get(i));
                d.addProperty("amtright", money(e.getValue()));
                out.add(d);
            }
        }
        return any ? out.toString() : "NODATA";
    }

    /**
     * compId, empId, dateFrom..dateTo: that staff member's appointments as Gicm14, by day and
     * start; "1" when the store has no such staff member or a date is not a date.
     */
    static String queryGicm14ListEx(Map<String, String> params) {
        String comp = param(params, "compId");
        String emp = param(params, "empId");
        String from = day(param(params, "dateFrom"));
        String to = day(param(params, "dateTo"));
        boolean known = StubServer.rows("staff").stream()
                .anyMatch(s -> text(s, "comp").equals(comp) && text(s, "no").equals(emp));
        if (!known || from.isEmpty() || to.isEmpty()) {
            return "1";
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : StubServer.rows("schedules")) {
            String date = day(text(row, "date"));
            if (text(row, "comp").equals(comp) && text(row, "staff").equals(emp)
                    && date.compareTo(from) >= 0 && date.compareTo(to) <= 0) {
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparing((JsonObject r) -> text(r, "date")).thenComparing(r -> text(r, "start")));
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject g = new JsonObject();
            g.addProperty("gicn00i", row.get("id").getAsInt());
            g.addProperty("gicn01v", text(row, "comp"));
            g.addProperty("gicn02v", text(row, "customer"));
            g.addProperty("gicn03v", text(row, "phone"));
            g.addProperty("gicn04v", text(row, "staff"));
            g.addProperty("gicn06i", row.get("state").getAsInt());
            g.addProperty("gicn08t", text(row, "start").replace(":", ""));
            g.addProperty("gicn09t", text(row, "end").replace(":", ""));
            g.addProperty("gicn10v", text(row, "memo"));
            g.addProperty("gicn12v", text(row, "project"));
            g.addProperty("gicn13d", day(text(row, "date")));
            out.add(g);
        }
        return out.size() == 0 ? "NODATA" : out.toString();
    }
}
