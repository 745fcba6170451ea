/*
 * Checks that DataRestClientSyncCall fires exactly one callback per executed call. On success it
 * passes the parsed body. On a refused token it passes the HTTP code and message. When nothing
 * answers, it passes UNHANDLED_EXCEPTION_CODE with a message.
 */
package com.dalretix.metropolitan.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalretix.metropolitan.AppTestCase;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DataRestClientSyncCallTest extends AppTestCase {

    /** Runs the profile request synchronously and returns what the callback was told. */
    private static List<String> profile(String token) {
        // A list rather than a single value, so a second callback for the same call would show up
        // as an extra entry.
        List<String> outcome = new ArrayList<>();
        NetworkRestApi api = NetworkRestClient.getInstance(RuntimeEnvironment.getApplication()).getApiJson();
        new DataRestClientSyncCall<>(api.getUserProfile(token), new DataRequestCallBack<JsonObject>() {
            @Override
            public void onRequestSuccess(JsonObject data) {
                outcome.add(data.getAsJsonObject("member").get("provis_id").getAsString());
            }

            @Override
            public void onRequestError(int errorCode, String message) {
                outcome.add(errorCode + " " + message);
            }
        }).execute();
        return outcome;
    }

    @Test
    public void oneCallbackPerCallForEachOutcome() {
        assertEquals(List.of("100234"), profile(server.startSession("ana.garcia")));
        assertEquals(List.of("401 Unauthorized"), profile("expired-token"));
        serverDown();
        List<String> failure = profile("any-token");
        assertEquals(1, failure.size());
        // Only the code prefix is compared, because the message depends on the connection error.
        assertTrue(failure.get(0).startsWith(DataRestClientSyncCall.UNHANDLED_EXCEPTION_CODE + " "));
    }
}
