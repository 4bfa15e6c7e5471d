/*
 * Holds a single device-interface request: a string id, an operation name and a parsed JSON
 * payload. It turns itself back into a JSON tree by serializing its own fields with Gson and
 * parsing the result.
 */
package com.gardatix.cresstore;

import unnamed.Gson;
import unnamed.JsonObject;

/**
 * Class used to define the object expected to construct device interface requests
 */
public class DeviceInterfaceObject
{
    private String RequestId;
    private String Operation;
    private JsonObject Payload;

    public DeviceInterfaceObject(int requestCount, String operation, String json)
    {
        // The numeric counter is stored as text, for example 5 becomes "5".
        RequestId = Integer.valueOf(requestCount).toString();
        Operation = operation;
        Gson gson = new Gson();
        Payload = (JsonObject) gson.c(JsonObject.class, json);
    }

    public JsonObject getAsJsonObject()
    {
        Gson gson = new Gson();
        return (JsonObject) gson.c(JsonObject.class, gson.toJson(this));
    }

    public String getOperation() {
        return Operation;
    }

    public JsonObject getPayload()
    {
        return Payload;
    }

    public String getRequestId() {
        return RequestId;
    }
}
