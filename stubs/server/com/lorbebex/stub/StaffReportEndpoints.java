/* Part of the stub server (see StubServer): endpoints of one group of screens.
 * The staff reports GHA12R (staff commissions), GMA08R (hour commissions), GWA20I (three periods
 * compared) and their staff picker: departments and levels (params kinds U and R), the staff list,
 * and the reports summed from the sales and cardSales rows. */
package com.lorbebex.stub;

import static com.lorbebex.stub.StubServer.listOrNoData;
import static com.lorbebex.stub.StubServer.param;
import static com.lorbebex.stub.StubServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class StaffReportEndpoints {
    static void register(Map<String, StubServer.Endpoint> endpoints) {
        endpoints.put("/queryPartType.action", params -> paramTypes("U"));
        endpoints.put("/getStaffLevelData.action", params -> paramTypes("R"));
        endpoints.put("/queryStaffList.action", StaffReportEndpoints::queryStaffList);
        endpoints.put("/queryGha12r.action", StaffReportEndpoints::queryGha12r);
        endpoints.put("/queryGma08r.action", StaffReportEndpoints::queryGma08r);
        endpoints.put("/queryGwa20i.action", StaffReportEndpoints::queryGwa20i);
    }

    private static double num(JsonObject row, String field) {
        return row.has(field) ? row.get(field).getAsDouble() : 0;
    }

    /** from <= value <= to, an empty bound being open. */
    private static boolean between(String value, String from, String to) {
        return (from.isEmpty() || value.compareTo(from) >= 0) && (to.isEmpty() || value.compareTo(to) <= 0);
    }

    /** A date as yyyyMMdd, the form the screens post. */
    private static String day(String date) {
        return date.replace("-", "");
    }

    /** A sum as the screens show it: 3 for 3.0, 66.8 for 66.80000001. */
    private static String fmt(double value) {
        double rounded = Math.round(value * 100) / 100.0;
        return rounded == Math.rint(rounded) ? String.valueOf((long) rounded) : String.valueOf(rounded);
    }

    /** Parameters of one kind as ProjectType: store, code (kind), name (proname), by store and code. */
    static String paramTypes(String kind) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : StubServer.rows("params")) {
            if (text(row, "kind").equals(kind)) {
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparing((JsonObject r) -> text(r, "comp")).thenComparing(r -> text(r, "code")));
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject p = new JsonObject();
            p.addProperty("comp", text(row, "comp"));
            p.addProperty("kind", text(row, "code"));
            p.addProperty("proname", text(row, "name"));
            out.add(p);
        }
        return listOrNoData(out);
    }

    /** The store's staff within the name, number and card ranges, of the department (its name) and
     * level ("code-name"), "*" meaning any; as StaffInfoBean, by number. */
    static String queryStaffList(Map<String, String> params) {
        String part = param(params, "partnum");
        String level = param(params, "stafflev");
        level = level.substring(level.indexOf('-') + 1);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : StubServer.rows("staff")) {
            if (text(row, "comp").equals(param(params, "compId"))
                    && between(text(row, "name"), param(params, "namebeg"), param(params, "nameend"))
                    && between(text(row, "no"), param(params, "numberbeg"), param(params, "numberend"))
                    && between(text(row, "card"), param(params, "cardbeg"), param(params, "cardend"))
                    && ("*".equals(part) || text(row, "part").equals(part))
                    && ("*".equals(level) || text(row, "level").equals(level))) {
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparing(r -> text(r, "no")));
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject s = new JsonObject();
            for (String field : new String[] {"no", "name", "sex", "level", "job", "part", "comp", "card"}) {
                s.addProperty(field, text(row, field));
            }
            out.add(s);
        }
        return listOrNoData(out);
    }

    /** Rows of a section for the store, the date range (yyyyMMdd) and the staff range. */
    private static List<JsonObject> rowsOf(String section, String compId, String from, String to,
            String staffFrom, String staffTo) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : StubServer.rows(section)) {
            if (text(row, "comp").equals(compId) && between(day(text(row, "date")), from, to)
                    && between(text(row, "staff"), staffFrom, staffTo)) {
                out.add(row);
            }
        }
        out.sort(Comparator.comparing(r -> text(r, "staff")));
        return out;
    }

    /** The code of a store's parameter of one kind by its name, or the name when there is none. */
    private static String code(String section, String compId, String field, String value, String kind) {
        for (JsonObject row : StubServer.rows(section)) {
            if (text(row, "comp").equals(compId) && text(row, field).equals(value)
                    && (kind == null || text(row, "kind").equals(kind))) {
                return text(row, section.equals("params") ? "code" : "id");
            }
        }
        return value;
    }

    /** Project sales per staff (Gha12rBean): a column per project (statistics 1, by its number) or
     * per project class (2), each split into appointed (点钟, 1) and turn (轮钟, 2) sums. */
    static String queryGha12r(Map<String, String> params) {
        String compId = param(params, "compId");
        boolean byNumber = "1".equals(param(params, "statistics"));
        Map<String, String> columns = new TreeMap<>();
        Map<String, JsonObject> staff = new LinkedHashMap<>();
        Map<String, Map<String, JsonObject>> items = new LinkedHashMap<>();
        for (JsonObject sale : rowsOf("sales", compId, param(params, "dateFrom"), param(params, "dateTo"),
                param(params, "staffStart"), param(params, "staffEnd"))) {
            if (!text(sale, "kind").equals("project")) {
                continue;
            }
            String label = byNumber ? text(sale, "item") : text(sale, "type");
            String key = byNumber ? code("projects", compId, "item", label, null) : code("params", compId, "name", label, "L");
            columns.put(key, label);
            String no = text(sale, "staff");
            JsonObject bean = staff.computeIfAbsent(no, k -> new JsonObject());
            bean.addProperty("pointAll", num(bean, "pointAll") + num(sale, "points"));
            bean.addProperty("turnAll", num(bean, "turnAll") + num(sale, "qty"));
            bean.addProperty("callCommAll", num(bean, "callCommAll") + num(sale, "commission"));
            String action = sale.get("appoint").getAsBoolean() ? "1" : "2";
            JsonObject pro = items.computeIfAbsent(no, k -> new LinkedHashMap<>()).computeIfAbsent(key + action, k -> {
                JsonObject p = new JsonObject();
                p.addProperty("itemno", key);
                p.addProperty("itemname", label);
                p.addProperty("itemclass", text(sale, "type"));
                p.addProperty("itemaction", action);
                p.addProperty("itemactionname", action.equals("1") ? "点钟" : "轮钟");
                return p;
            });
            pro.addProperty("quantity", num(pro, "quantity") + num(sale, "qty"));
            pro.addProperty("comm", num(pro, "comm") + num(sale, "commission"));
        }
        JsonObject iteMap = new JsonObject();
        columns.forEach(iteMap::addProperty);
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonObject> e : staff.entrySet()) {
            JsonObject sums = e.getValue();
            JsonObject bean = new JsonObject();
            bean.addProperty("staffno", e.getKey());
            JsonArray proList = new JsonArray();
            for (JsonObject pro : items.get(e.getKey()).values()) {
                pro.addProperty("quantity", fmt(num(pro, "quantity")));
                pro.addProperty("comm", fmt(num(pro, "comm")));
                proList.add(pro);
            }
            bean.add("proList", proList);
            bean.addProperty("pointAll", fmt(num(sums, "pointAll")));
            bean.addProperty("turnAll", fmt(num(sums, "turnAll")));
            bean.addProperty("callCommAll", fmt(num(sums, "callCommAll")));
            bean.add("iteMap", iteMap);
            out.add(bean);
        }
        return listOrNoData(out);
    }

    /** The count and amount fields that GMA08R's sort code (its first spinner's position) names. */
    private static final String[] SORT_FIELDS = {"comm_total", "1", "2", "3", "5", "4", "6", "7", "8", "9",
        "appoint", "turn", "z", "card", "goods", "staff_no"};

    private static void add(JsonObject bean, String field, double cnt, double amt) {
        bean.addProperty("cnt_" + field, num(bean, "cnt_" + field) + cnt);
        bean.addProperty("amt_" + field, num(bean, "amt_" + field) + amt);
    }

    /** Sums a sale into a Gma08rBean: appointed projects are 点钟 (1) and 总点钟, the others 轮钟 (2)
     * and 总轮钟, by quantity and commission; goods by quantity and amount; every sale in 营收 (z). */
    private static void addSale(JsonObject bean, JsonObject sale) {
        double qty = num(sale, "qty");
        double comm = num(sale, "commission");
        if (text(sale, "kind").equals("project")) {
            boolean appoint = sale.get("appoint").getAsBoolean();
            add(bean, appoint ? "1" : "2", qty, comm);
            add(bean, appoint ? "appoint" : "turn", qty, comm);
        } else {
            add(bean, "goods", qty, num(sale, "amount"));
        }
        add(bean, "z", 1, num(sale, "amount"));
        bean.addProperty("comm_total", num(bean, "comm_total") + comm);
        bean.addProperty("comm_last", num(bean, "comm_total") + num(bean, "bonus"));
    }

    /** Staff rows (type 1) of the store's staff range with sales in the dates (checkAllChild 1: every
     * staff of the range), each followed by its per-item detail rows when checkPrintDetail is 1;
     * sorted by sortby: 100 + field by count, 200 + field by amount, descending (员工编号 ascending). */
    static String queryGma08r(Map<String, String> params) {
        String compId = param(params, "compId");
        String staffFrom = param(params, "staffStart");
        String staffTo = param(params, "staffEnd");
        Map<String, JsonObject> staff = new TreeMap<>();
        Map<String, Map<String, JsonObject>> details = new TreeMap<>();
        if ("1".equals(param(params, "checkAllChild"))) {
            for (JsonObject row : StubServer.rows("staff")) {
                if (text(row, "comp").equals(compId) && between(text(row, "no"), staffFrom, staffTo)) {
                    staff.put(text(row, "no"), new JsonObject());
                }
            }
        }
        for (JsonObject sale : rowsOf("sales", compId, param(params, "dateFrom"), param(params, "dateTo"), staffFrom, staffTo)) {
            String no = text(sale, "staff");
            addSale(staff.computeIfAbsent(no, k -> new JsonObject()), sale);
            JsonObject detail = details.computeIfAbsent(no, k -> new LinkedHashMap<>()).computeIfAbsent(text(sale, "item"), k -> {
                JsonObject d = new JsonObject();
                d.addProperty("compid", compId);
                d.addProperty("staff_no", no);
                d.addProperty("type", 0);
                d.addProperty("detail_type", text(sale, "kind").equals("project") ? 1 : 2);
                d.addProperty("item_name", k);
                return d;
            });
            addSale(detail, sale);
        }
        for (JsonObject card : rowsOf("cardSales", compId, param(params, "dateFrom"), param(params, "dateTo"), staffFrom, staffTo)) {
            if (text(card, "kind").equals("sale")) {
                add(staff.computeIfAbsent(text(card, "staff"), k -> new JsonObject()), "card", 1, num(card, "amount"));
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, JsonObject> e : staff.entrySet()) {
            JsonObject bean = e.getValue();
            bean.addProperty("compid", compId);
            bean.addProperty("staff_no", e.getKey());
            for (JsonObject row : StubServer.rows("staff")) {
                if (text(row, "comp").equals(compId) && text(row, "no").equals(e.getKey())) {
                    bean.addProperty("staff_name", text(row, "name"));
                }
            }
            bean.addProperty("type", 1);
            rows.add(bean);
        }
        int sortby = Integer.parseInt(param(params, "sortby"));
        String field = SORT_FIELDS[sortby % 100];
        Comparator<JsonObject> order;
        if (field.equals("staff_no")) {
            order = Comparator.comparing(r -> text(r, "staff_no"));
        } else {
            String sortField = field.equals("comm_total") ? field : (sortby / 100 == 1 ? "cnt_" : "amt_") + field;
            order = Comparator.comparingDouble((JsonObject r) -> num(r, sortField)).reversed()
                    .thenComparing(r -> text(r, "staff_no"));
        }
        rows.sort(order);
        boolean printDetail = "1".equals(param(params, "checkPrintDetail"));
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) {
            out.add(row);
            if (printDetail && details.containsKey(text(row, "staff_no"))) {
                details.get(text(row, "staff_no")).values().forEach(out::add);
            }
        }
        for (int i = 0; i < out.size(); i++) {
            JsonObject bean = out.get(i).getAsJsonObject();
            for (String name : new ArrayList<>(bean.keySet())) {
                if (name.startsWith("amt_") || name.startsWith("comm_")) {
                    bean.addProperty(name, Double.parseDouble(fmt(num(bean, name))));
                }
            }
        }
        return listOrNoData(out);
    }

    /** Three periods (part1..3_start/_end) of the store, or of one staff (staffno): cards sold and
     * filled (counts, cardSales), project amounts paid other than by card (srv_cash) and by card
     * (srv_card); "NODATA" when no period has any. */
    static String queryGwa20i(Map<String, String> params) {
        String compId = param(params, "compId");
        String staffno = param(params, "staffno");
        String[] names = {"区段一", "区段二", "区段三"};
        JsonArray out = new JsonArray();
        boolean any = false;
        for (int i = 1; i <= 3; i++) {
            String from = param(params, "part" + i + "_start");
            String to = param(params, "part" + i + "_end");
            int sold = 0;
            int filled = 0;
            double cash = 0;
            double card = 0;
            for (JsonObject row : rowsOf("cardSales", compId, from, to, staffno, staffno)) {
                any = true;
                if (text(row, "kind").equals("sale")) {
                    sold++;
                } else {
                    filled++;
                }
            }
            for (JsonObject sale : rowsOf("sales", compId, from, to, staffno, staffno)) {
                if (text(sale, "kind").equals("project")) {
                    any = true;
                    if (text(sale, "pay").equals("card")) {
                        card += num(sale, "amount");
                    } else {
                        cash += num(sale, "amount");
                    }
                }
            }
            JsonObject bean = new JsonObject();
            bean.addProperty("id", String.valueOf(i));
            bean.addProperty("during", names[i - 1]);
            bean.addProperty("fromdate", from);
            bean.addProperty("todate", to);
            bean.addProperty("card_sale", String.valueOf(sold));
            bean.addProperty("card_fill", String.valueOf(filled));
            bean.addProperty("srv_cash", fmt(cash));
            bean.addProperty("srv_card", fmt(card));
            out.add(bean);
        }
        return any ? out.toString() : "NODATA";
    }
}
