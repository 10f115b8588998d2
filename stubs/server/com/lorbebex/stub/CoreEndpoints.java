/* Part of the stub server (see StubServer): endpoints of one group of screens.
 * The way in: the client manager (server code -> address, keyword search, user state), the
 * login, and the lookup data that WelcomActivity and MainActivity load (projects, staff,
 * parameters, card types, bill numbers, keys, stores and their cashiers). */
package com.lorbebex.stub;

import static com.lorbebex.stub.StubServer.listOrNoData;
import static com.lorbebex.stub.StubServer.param;
import static com.lorbebex.stub.StubServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class CoreEndpoints {
    static void register(Map<String, StubServer.Endpoint> endpoints) {
        endpoints.put("/ClientManagement/loadDeployment.action", CoreEndpoints::loadDeployment);
        endpoints.put("/ClientManagement/loadDeploymentByKeywords.action", CoreEndpoints::loadDeploymentByKeywords);
        endpoints.put("/ClientManagement/updateStateEx.action", CoreEndpoints::updateStateEx);
        endpoints.put("/empLogin.action", CoreEndpoints::empLogin);
        endpoints.put("/loadGdm01.action", CoreEndpoints::loadGdm01);
        endpoints.put("/loadHam01.action", CoreEndpoints::loadHam01);
        endpoints.put("/loadGsm02.action", CoreEndpoints::loadGsm02);
        endpoints.put("/loadGam10.action", CoreEndpoints::loadGam10);
        endpoints.put("/genBillIdByComp.action", CoreEndpoints::genBillIdByComp);
        endpoints.put("/loadFlagKey.action", CoreEndpoints::loadFlagKey);
        endpoints.put("/getCompAndCasher.action", CoreEndpoints::getCompAndCasher);
    }

    private static List<JsonObject> ofComp(String section, String compId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : StubServer.rows(section)) {
            if (text(row, "comp").equals(compId)) {
                out.add(row);
            }
        }
        return out;
    }

    private static JsonObject client(String custId) {
        for (JsonObject row : StubServer.rows("clients")) {
            if (text(row, "custid").equals(custId)) {
                return row;
            }
        }
        return null;
    }

    /** custId -> "host:port" of that server code, "1" when the code is unknown. */
    static String loadDeployment(Map<String, String> params) {
        JsonObject client = client(param(params, "custId"));
        return client == null ? "1" : text(client, "deploy");
    }

    /** keywords -> the clients whose code or name contains them; "1" without keywords. */
    static String loadDeploymentByKeywords(Map<String, String> params) {
        String keywords = param(params, "keywords");
        if (keywords.isEmpty()) {
            return "1";
        }
        JsonArray out = new JsonArray();
        for (JsonObject row : StubServer.rows("clients")) {
            if (text(row, "custid").contains(keywords) || text(row, "custname").contains(keywords)) {
                JsonObject c = new JsonObject();
                c.addProperty("custid", text(row, "custid"));
                c.addProperty("custname", text(row, "custname"));
                c.addProperty("deploy", text(row, "deploy"));
                out.add(c);
            }
        }
        return listOrNoData(out);
    }

    /** Records (in memory) the last report of a user of a server code; "1" for an unknown code. */
    static String updateStateEx(Map<String, String> params) {
        if (client(param(params, "custId")) == null) {
            return "1";
        }
        JsonObject data = StubServer.data();
        if (!data.has("states")) {
            data.add("states", new JsonArray());
        }
        JsonArray states = data.getAsJsonArray("states");
        for (int i = states.size() - 1; i >= 0; i--) {
            JsonObject row = states.get(i).getAsJsonObject();
            if (text(row, "custId").equals(param(params, "custId")) && text(row, "compId").equals(param(params, "compId"))
                    && text(row, "userId").equals(param(params, "userId"))) {
                states.remove(i);
            }
        }
        JsonObject state = new JsonObject();
        for (String name : new String[] {"custId", "compId", "userId", "userType", "termType", "lastDate"}) {
            state.addProperty(name, param(params, name));
        }
        states.add(state);
        return "OK";
    }

    /** compid, userid, pwd -> "OK" when that store has that staff number with that password. */
    static String empLogin(Map<String, String> params) {
        for (JsonObject row : ofComp("staff", param(params, "compid"))) {
            if (text(row, "no").equals(param(params, "userid")) && text(row, "pwd").equals(param(params, "pwd"))) {
                return "OK";
            }
        }
        return "ERROR";
    }

    private static String itemField(String item, String field) {
        for (JsonObject row : StubServer.rows("items")) {
            if (text(row, "name").equals(item)) {
                return text(row, field);
            }
        }
        return "";
    }

    /** The store's projects as Gdm01: id, name, class code (params kind L named as the item's type), price. */
    static String loadGdm01(Map<String, String> params) {
        String compId = param(params, "compId");
        JsonArray out = new JsonArray();
        for (JsonObject row : ofComp("projects", compId)) {
            String item = text(row, "item");
            String classCode = "";
            for (JsonObject p : ofComp("params", compId)) {
                if (text(p, "kind").equals("L") && text(p, "name").equals(itemField(item, "type"))) {
                    classCode = text(p, "code");
                }
            }
            JsonObject g = new JsonObject();
            g.addProperty("gda00c", compId);
            g.addProperty("gda01c", text(row, "id"));
            g.addProperty("gda03c", item);
            g.addProperty("gda04c", classCode);
            g.addProperty("gda10f", Double.parseDouble(itemField(item, "price")));
            out.add(g);
        }
        return listOrNoData(out);
    }

    /** The store's staff as Ham01Bean: store, number, name, part. */
    static String loadHam01(Map<String, String> params) {
        JsonArray out = new JsonArray();
        for (JsonObject row : ofComp("staff", param(params, "compId"))) {
            JsonObject h = new JsonObject();
            h.addProperty("haa00c", text(row, "comp"));
            h.addProperty("haa01c", text(row, "no"));
            h.addProperty("haa02c", text(row, "name"));
            h.addProperty("haa03c", text(row, "part"));
            out.add(h);
        }
        return listOrNoData(out);
    }

    /** The store's parameters as Gsm02: store, kind, code, name, group name. */
    static String loadGsm02(Map<String, String> params) {
        JsonArray out = new JsonArray();
        for (JsonObject row : ofComp("params", param(params, "compId"))) {
            JsonObject g = new JsonObject();
            g.addProperty("gsb00c", text(row, "comp"));
            g.addProperty("gsb01c", text(row, "kind"));
            g.addProperty("gsb02c", text(row, "code"));
            g.addProperty("gsb03c", text(row, "name"));
            g.addProperty("gsb04c", text(row, "group"));
            out.add(g);
        }
        return listOrNoData(out);
    }

    /** The store's card types as Gam10: store, code, name, amount. */
    static String loadGam10(Map<String, String> params) {
        JsonArray out = new JsonArray();
        for (JsonObject row : ofComp("cardTypes", param(params, "compId"))) {
            JsonObject g = new JsonObject();
            g.addProperty("gak00c", text(row, "comp"));
            g.addProperty("gak01c", text(row, "code"));
            g.addProperty("gak02c", text(row, "name"));
            g.addProperty("gak09f", row.get("amount").getAsDouble());
            out.add(g);
        }
        return listOrNoData(out);
    }

    private static int billNumber(JsonObject row) {
        return Integer.parseInt(text(row, "bill").replaceAll("\\D", ""));
    }

    /** The next bill number after every sales bill and every number already given out; kept in memory. */
    static String genBillIdByComp(Map<String, String> params) {
        String compId = param(params, "compId");
        if (StubServer.rows("comps").stream().noneMatch(c -> text(c, "compid").equals(compId))) {
            return "NODATA";
        }
        JsonObject data = StubServer.data();
        if (!data.has("billNumbers")) {
            data.add("billNumbers", new JsonArray());
        }
        int max = 0;
        for (JsonObject row : StubServer.rows("sales")) {
            max = Math.max(max, billNumber(row));
        }
        for (JsonObject row : StubServer.rows("billNumbers")) {
            max = Math.max(max, billNumber(row));
        }
        JsonObject issued = new JsonObject();
        issued.addProperty("comp", compId);
        issued.addProperty("bill", String.format("B%05d", max + 1));
        data.getAsJsonArray("billNumbers").add(issued);
        return text(issued, "bill");
    }

    /** The store's key tags (number and state). */
    static String loadFlagKey(Map<String, String> params) {
        JsonArray out = new JsonArray();
        for (JsonObject row : ofComp("flagKeys", param(params, "compId"))) {
            out.add(row);
        }
        return listOrNoData(out);
    }

    /** Every store with its cashiers as CompCasherBean, grouped by store; a store without cashiers gives one empty row. */
    static String getCompAndCasher(Map<String, String> params) {
        List<JsonObject> comps = StubServer.rows("comps");
        comps.sort(Comparator.comparing(c -> text(c, "compid")));
        JsonArray out = new JsonArray();
        for (JsonObject comp : comps) {
            List<JsonObject> cashiers = ofComp("cashiers", text(comp, "compid"));
            if (cashiers.isEmpty()) {
                cashiers.add(new JsonObject());
            }
            cashiers.sort(Comparator.comparing(c -> text(c, "no")));
            for (JsonObject cashier : cashiers) {
                JsonObject c = new JsonObject();
                c.addProperty("compid", text(comp, "compid"));
                c.addProperty("casherNo", text(cashier, "no"));
                c.addProperty("caserName", text(cashier, "name"));
                c.addProperty("compName", text(comp, "name"));
                out.add(c);
            }
        }
        return out.toString();
    }
}
