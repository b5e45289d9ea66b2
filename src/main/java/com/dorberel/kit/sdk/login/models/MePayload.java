package com.dorberel.kit.sdk.login.models;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * GraphQL request body for the Me query: the query text and its variables.
 */
public class MePayload {

    @SerializedName("query")
    private final String query;

    @SerializedName("variables")
    private final Map<String, Object> variables;

    public MePayload(String query, Map<String, Object> variables) {
        this.query = query;
        this.variables = variables;
    }

    public String getQuery() {
        return query;
    }

    public Map<String, Object> getVariables() {
        return variables;
    }
}
