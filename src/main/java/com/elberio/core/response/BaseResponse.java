package com.elberio.core.response;

/**
 * 接口回执: status "1" means success, otherwise msg tells why.
 */
public class BaseResponse {

    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
