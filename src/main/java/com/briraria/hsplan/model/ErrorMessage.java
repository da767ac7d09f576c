/*
 * Holds the five string fields of a server error reply, named in snake_case to match the key list
 * below. Each field has a plain getter and setter with no checks, and fields left unset stay null.
 */
package com.briraria.hsplan.model;

public class ErrorMessage {
  /**
   * code : string
   * host_id : string
   * message : string
   * request_id : string
   * server_time : string
   */

  String code;
  String host_id;
  String message;
  String request_id;
  String server_time;

  public String getCode() {
    return code;
  }

  public String getHost_id() {
    return host_id;
  }

  public String getMessage() {
    return message;
  }

  public String getRequest_id() {
    return request_id;
  }

  public String getServer_time() {
    return server_time;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public void setHost_id(String host_id) {
    this.host_id = host_id;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public void setRequest_id(String request_id) {
    this.request_id = request_id;
  }

  public void setServer_time(String server_time) {
    this.server_time = server_time;
  }
}
