/* Part of the stub server (see StubServer): endpoints of one group of screens. */
package com.lorbebex.stub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class EmployeeEndpoints {
    static void register(Map<String, StubServer.Endpoint> endpoints) {
        endpoints.put("/modifyPassword.action", EmployeeEndpoints::modifyPassword);
        endpoints.put("/queryStaffPerformance.action", EmployeeEndpoints::queryStaffPerformance);
    }

    /** compId, userId, newPassword: sets that staff row's pwd (in memory, until reset). */
    static String modifyPassword(Map<String, String> p) {
        for (JsonObject s : StubServer.rows("staff")) {
            if (s.get("comp").getAsString().equals(p.get("compId"))
                    && s.get("no").getAsString().equals(p.get("userId"))) {
                String pwd = p.get("newPassword");
                if (pwd == null || pwd.isEmpty()) {
                    return "1";
                }
                s.addProperty("pwd", pwd);
                return "OK";
            }
        }
        return "1";
    }

    /**
     * compId, empIdFrom..empIdTo, dateFrom..dateTo (yyyy-MM-dd or yyyyMMdd): one StaffPerBean row per
     * sales line of those staff in that store and range, by date, time and bill.
     */
    static String queryStaffPerformance(Map<String, String> p) {
        String comp = p.getOrDefault("compId", "");
        String empFrom = p.getOrDefault("empIdFrom", "");
        String empTo = p.getOrDefault("empIdTo", "");
        String from = digits(p.get("dateFrom"));
        String to = digits(p.get("dateTo"));
        List<JsonObject> sales = new ArrayList<>();
        for (JsonObject s : StubServer.rows("sales")) {
            String staff = s.get("staff").getAsString();
            String date = digits(s.get("date").getAsString());
            if (s.get("comp").getAsString().equals(comp)
                    && staff.compareTo(empFrom) >= 0 && staff.compareTo(empTo) <= 0
                    && date.compareTo(from) >= 0 && date.compareTo(to) <= 0) {
                sales.add(s);
            }
        }
        if (sales.isEmpty()) {
            return "NODATA";
        }
        sales.sort(Comparator.comparing((JsonObject s) -> s.get("date").getAsString())
                .thenComparing(s -> s.get("time").getAsString())
                .thenComparing(s -> s.get("bill").getAsString()));
        List<String> itemNames = new ArrayList<>();
        for (JsonObject i : StubServer.rows("items")) {
            itemNames.add(i.get("name").getAsString());
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject s : sales) {
            double amount = s.get("amount").getAsDouble();
            boolean cash = "cash".equals(s.get("pay").getAsString());
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("person_name", staffName(comp, s.get("staff").getAsString()));
            row.put("action_name", "goods".equals(s.get("kind").getAsString()) ? "产品" : "项目");
            row.put("billid", s.get("bill").getAsString());
            row.put("srvdate", digits(s.get("date").getAsString()));
            row.put("code", String.format("%03d", itemNames.indexOf(s.get("item").getAsString()) + 1));
            row.put("name", s.get("item").getAsString());
            row.put("payway", payName(s.get("pay").getAsString()));
            row.put("amt", amount);
            row.put("amt2", cash ? 0.0 : amount);
            row.put("amt3", cash ? amount : 0.0);
            row.put("comm", s.get("commission").getAsDouble());
            row.put("quan", s.get("qty").getAsDouble());
            out.add(row);
        }
        return StubServer.GSON.toJson(out);
    }

    private static String staffName(String comp, String no) {
        for (JsonObject s : StubServer.rows("staff")) {
            if (s.get("comp").getAsString().equals(comp) && s.get("no").getAsString().equals(no)) {
                return s.get("name").getAsString();
            }
        }
        return no;
    }

    private static String payName(String pay) {
        switch (pay) {
            case "cash": return "现金";
            case "card": return "刷卡";
            case "coupon": return "券";
            default: return pay;
        }
    }

    private static String digits(String date) {
        return date == null ? "" : date.replaceAll("[^0-9]", "");
    }
}
