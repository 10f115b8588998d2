/* Part of the stub server (see StubServer): endpoints of one group of screens. */
package com.lorbebex.stub;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class SalesReportEndpoints {
    static void register(Map<String, StubServer.Endpoint> endpoints) {
        endpoints.put("/queryProType.action", p -> types("project"));
        endpoints.put("/queryGoodsType.action", p -> types("goods"));
        endpoints.put("/queryGwa22i.action", SalesReportEndpoints::queryGwa22i);
        endpoints.put("/queryGwa25r.action", SalesReportEndpoints::queryGwa25r);
        endpoints.put("/queryUserPayList.action", SalesReportEndpoints::queryUserPayList);
        endpoints.put("/queryGib07rData.action", SalesReportEndpoints::queryGib07rData);
    }

    /**
     * One ProjectType per store and item type of that kind ("project" or "goods"): kind is the
     * type's one-character code (its place among the kind's types in items, from 1), proname its name.
     */
    static String types(String kind) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject c : StubServer.rows("comps")) {
            List<String> types = typeNames(kind);
            for (int i = 0; i < types.size(); i++) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("comp", c.get("compid").getAsString());
                row.put("kind", String.valueOf(i + 1));
                row.put("proname", types.get(i));
                out.add(row);
            }
        }
        return out.isEmpty() ? "NODATA" : StubServer.GSON.toJson(out);
    }

    /**
     * compId, dateFrom..dateTo, kind ("*" or a type code), topnum, type: 1/2 projects by item,
     * 3/4 goods by type, 5/6 goods by item; odd sums quantity, even amount. The top N
     * [Gwa22iBean] (itemname, value), largest first.
     */
    static String queryGwa22i(Map<String, String> p) {
        int type = Integer.parseInt(p.getOrDefault("type", "2"));
        String kind = type <= 2 ? "project" : "goods";
        boolean byType = type == 3 || type == 4;
        boolean amount = type % 2 == 0;
        String code = p.getOrDefault("kind", "*");
        List<String> types = typeNames(kind);
        Map<String, Double> sums = new LinkedHashMap<>();
        for (JsonObject s : sales(p)) {
            String itemType = s.get("type").getAsString();
            if (!s.get("kind").getAsString().equals(kind)
                    || !("*".equals(code) || String.valueOf(types.indexOf(itemType) + 1).equals(code))) {
                continue;
            }
            String name = byType ? itemType : s.get("item").getAsString();
            sums.merge(name, s.get(amount ? "amount" : "qty").getAsDouble(), Double::sum);
        }
        List<Map.Entry<String, Double>> ranked = new ArrayList<>(sums.entrySet());
        ranked.sort((a, b) -> Double.compare(b.getValue(), a.getValue()));
        int top = Integer.parseInt(p.getOrDefault("topnum", "10"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<String, Double> e : ranked.subList(0, Math.max(0, Math.min(top, ranked.size())))) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("itemname", e.getKey());
            row.put("value", fmt(e.getValue()));
            out.add(row);
        }
        return out.isEmpty() ? "NODATA" : StubServer.GSON.toJson(out);
    }

    /**
     * compId, dateFrom..dateTo, bcardsale ("0": card ("card" pay) sales left out, "1": counted),
     * bCalAgain (as the diary's: DiaryScheduleEndpoints.counted): one Gwa25rBean per item sold,
     * by type in items order, then amount: idd the type, amt the item's amount, subtotal the
     * type's, total the whole range's.
     */
    static String queryGwa25r(Map<String, String> p) {
        boolean cardSale = !"0".equals(p.get("bcardsale"));
        Map<String, Map<String, Double>> byType = new LinkedHashMap<>();
        for (String kind : new String[] {"project", "goods"}) {
            for (String t : typeNames(kind)) {
                byType.put(t, new LinkedHashMap<>());
            }
        }
        double total = 0;
        for (JsonObject s : sales(p)) {
            if ((!cardSale && "card".equals(s.get("pay").getAsString())) || !DiaryScheduleEndpoints.counted(s, p)) {
                continue;
            }
            double amt = s.get("amount").getAsDouble();
            byType.get(s.get("type").getAsString()).merge(s.get("item").getAsString(), amt, Double::sum);
            total += amt;
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<String, Map<String, Double>> t : byType.entrySet()) {
            double subtotal = t.getValue().values().stream().mapToDouble(Double::doubleValue).sum();
            List<Map.Entry<String, Double>> items = new ArrayList<>(t.getValue().entrySet());
            items.sort((a, b) -> Double.compare(b.getValue(), a.getValue()));
            for (Map.Entry<String, Double> i : items) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("idd", t.getKey());
                row.put("itemname", i.getKey());
                row.put("amt", fmt(i.getValue()));
                row.put("subtotal", fmt(subtotal));
                row.put("total", fmt(total));
                out.add(row);
            }
        }
        return out.isEmpty() ? "NODATA" : StubServer.GSON.toJson(out);
    }

    /** compId: the store's other pay kinds ([OtherPay], name only), from the payKinds section. */
    static String queryUserPayList(Map<String, String> p) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject k : payKinds(p.get("compId"))) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("name", k.get("name").getAsString());
            out.add(row);
        }
        return out.isEmpty() ? "NODATA" : StubServer.GSON.toJson(out);
    }

    /**
     * compId, dateFrom..dateTo, bCalAgain (as in queryGwa25r): one Gib07r per day of the range
     * (when the range has any sale, card sale or expense): cash and card ("credit") pays split
     * into card sales and top-ups (cardSales, by their pay), service (project) and goods, the
     * other pay kinds in opay (in queryUserPayList's order, pay_srv counting service and goods,
     * pay_goods goods), outcome from expenses, work_pref the service amount.
     */
    static String queryGib07rData(Map<String, String> p) {
        String comp = p.getOrDefault("compId", "");
        DateTimeFormatter f = DateTimeFormatter.BASIC_ISO_DATE;
        LocalDate from = LocalDate.parse(digits(p.get("dateFrom")), f);
        LocalDate to = LocalDate.parse(digits(p.get("dateTo")), f);
        List<JsonObject> sales = sales(p);
        sales.removeIf(s -> !DiaryScheduleEndpoints.counted(s, p));
        List<JsonObject> expenses = dated("expenses", p);
        List<JsonObject> cardSales = dated("cardSales", p);
        if (sales.isEmpty() && expenses.isEmpty() && cardSales.isEmpty()) {
            return "NODATA";
        }
        List<JsonObject> kinds = payKinds(comp);
        List<Map<String, Object>> out = new ArrayList<>();
        for (LocalDate day = from; !day.isAfter(to); day = day.plusDays(1)) {
            String d = f.format(day);
            double[] cash = new double[3], credit = new double[3], other = new double[kinds.size() * 2];
            double revene = 0, outcome = 0;
            for (JsonObject s : sales) {
                if (!digits(s.get("date").getAsString()).equals(d)) {
                    continue;
                }
                double amt = s.get("amount").getAsDouble();
                int goods = "goods".equals(s.get("kind").getAsString()) ? 1 : 0;
                String pay = s.get("pay").getAsString();
                if ("cash".equals(pay)) {
                    cash[goods] += amt;
                } else if ("card".equals(pay)) {
                    credit[goods] += amt;
                }
                for (int k = 0; k < kinds.size(); k++) {
                    if (kinds.get(k).get("pay").getAsString().equals(pay)) {
                        other[k * 2 + goods] += amt;
                    }
                }
                revene += amt;
            }
            for (JsonObject c : cardSales) {
                if (digits(c.get("date").getAsString()).equals(d)) {
                    double amt = c.get("amount").getAsDouble();
                    ("cash".equals(c.get("pay").getAsString()) ? cash : credit)[2] += amt;
                    revene += amt;
                }
            }
            for (JsonObject e : expenses) {
                if (digits(e.get("date").getAsString()).equals(d)) {
                    outcome += e.get("amount").getAsDouble();
                }
            }
            Map<String, Object> row = new LinkedHashMap<>();
            for (String zero : new String[] {"defict", "returnamt", "pay_card_srv",
                    "pay_card_good", "pay_coupon", "pay_coupon2", "pay_coupon3", "pay_manager",
                    "pay_card_srv_act", "draw_total", "pay_manager_prj", "pay_coupon_srv", "pay_coupon2_srv",
                    "pay_coupon3_srv", "pay_manager_good", "pay_coupon_good", "pay_coupon2_good", "pay_coupon3_good",
                    "pay_coupon_price", "pay_coupon_cash_price", "pay_coupon_card_price"}) {
                row.put(zero, "0");
            }
            row.put("day_date", day.toString());
            row.put("cash_card", fmt(cash[2]));
            row.put("cash_srv", fmt(cash[0]));
            row.put("cash_good", fmt(cash[1]));
            row.put("cash_total", fmt(cash[0] + cash[1] + cash[2]));
            row.put("credit_card", fmt(credit[2]));
            row.put("credit_srv", fmt(credit[0]));
            row.put("credit_good", fmt(credit[1]));
            row.put("credit_total", fmt(credit[0] + credit[1] + credit[2]));
            row.put("sale_card_total", fmt(cash[2] + credit[2]));
            row.put("revene", fmt(revene));
            row.put("outcome", fmt(outcome));
            row.put("profit", fmt(revene - outcome));
            row.put("work_pref", fmt(cash[0] + credit[0] + sumEven(other)));
            row.put("cust_quan", String.valueOf(sales.stream()
                    .filter(s -> digits(s.get("date").getAsString()).equals(d)).count()));
            List<Map<String, Object>> opay = new ArrayList<>();
            for (int k = 0; k < kinds.size(); k++) {
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("pay", fmt(other[k * 2] + other[k * 2 + 1]));
                o.put("pay_srv", fmt(other[k * 2] + other[k * 2 + 1]));
                o.put("pay_goods", fmt(other[k * 2 + 1]));
                o.put("name", kinds.get(k).get("name").getAsString());
                opay.add(o);
            }
            row.put("opay", opay);
            out.add(row);
        }
        return StubServer.GSON.toJson(out);
    }

    /** The sales of store compId from dateFrom to dateTo (yyyyMMdd or yyyy-MM-dd). */
    private static List<JsonObject> sales(Map<String, String> p) {
        return dated("sales", p);
    }

    /** The rows of a section for store compId dated from dateFrom to dateTo. */
    private static List<JsonObject> dated(String section, Map<String, String> p) {
        String comp = p.getOrDefault("compId", "");
        String from = digits(p.get("dateFrom"));
        String to = digits(p.get("dateTo"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : StubServer.rows(section)) {
            String date = digits(s.get("date").getAsString());
            if (s.get("comp").getAsString().equals(comp) && date.compareTo(from) >= 0 && date.compareTo(to) <= 0) {
                out.add(s);
            }
        }
        return out;
    }

    /** The item types of one kind, in items order. */
    private static List<String> typeNames(String kind) {
        List<String> out = new ArrayList<>();
        for (JsonObject i : StubServer.rows("items")) {
            String t = i.get("type").getAsString();
            if (i.get("kind").getAsString().equals(kind) && !out.contains(t)) {
                out.add(t);
            }
        }
        return out;
    }

    private static List<JsonObject> payKinds(String comp) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject k : StubServer.rows("payKinds")) {
            if (k.get("comp").getAsString().equals(comp)) {
                out.add(k);
            }
        }
        return out;
    }

    private static double sumEven(double[] values) {
        double sum = 0;
        for (int i = 0; i < values.length; i += 2) {
            sum += values[i];
        }
        return sum;
    }

    private static String fmt(double value) {
        return new BigDecimal(String.valueOf(value)).setScale(2, BigDecimal.ROUND_HALF_UP)
                .stripTrailingZeros().toPlainString();
    }

    private static String digits(String date) {
        return date == null ? "" : date.replaceAll("[^0-9]", "");
    }
}
