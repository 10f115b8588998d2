/* Part of the stub server (see StubServer): endpoints of one group of screens. */
package com.lorbebex.stub;

import java.util.Map;

class StaffReportEndpoints {
    static void register(Map<String, StubServer.Endpoint> endpoints) {
    }
}
