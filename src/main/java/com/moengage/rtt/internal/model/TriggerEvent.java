package com.moengage.rtt.internal.model;

import org.json.JSONObject;

public class TriggerEvent {

  private final String eventName;
  private final JSONObject condition;

  public TriggerEvent(String eventName, JSONObject condition) {
    this.eventName = eventName;
    this.condition = condition;
  }

  public String getEventName() {
    return eventName;
  }

  public JSONObject getCondition() {
    return condition;
  }
}
