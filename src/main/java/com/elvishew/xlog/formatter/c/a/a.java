/*
 * Pretty-prints a JSON object or array string with four-space indentation, and throws
 * FormatException for blank, non-JSON or unparsable input.
 */
package com.elvishew.xlog.formatter.c.a;

import com.elvishew.xlog.formatter.FormatException;
import com.elvishew.xlog.formatter.message.json.JsonFormatter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * {@link JsonFormatter}的实现，将生成正确的json输出
 */
public class a implements JsonFormatter {
  /**
   * Spaces per nesting level passed to toString, so in {"k":[1]} the key is indented 4 spaces and
   * the 1 is indented 8.
   */
  private static final int a = 4;

  @Override
  public String format(String data) {
    if (data == null || data.trim().length() == 0) {
      throw new FormatException("JSON empty.");
    }

    try {
      // The prefix test runs on the untrimmed text, so input such as " {}" reaches the else
      // branch.
      if (data.startsWith("{")) {
        JSONObject jsonObject = new JSONObject(data);
        return jsonObject.toString(a);
      } else if (data.startsWith("[")) {
        JSONArray jsonArray = new JSONArray(data);
        return jsonArray.toString(a);
      } else {
        throw new FormatException("JSON should start with { or [, but found " + data);
      }
    } catch (Exception e) {
      // Catches any exception in the try, including the FormatException thrown just above, which
      // then becomes the cause of this one.
      throw new FormatException("Parse JSON error. JSON string:" + data, e);
    }
  }
}
