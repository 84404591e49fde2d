package lsc.framework.config;

// 发送给KQ服务的命令头：[ip].[buis.role.user.stat.tach.form]
public class OASendHeadEntity {
    private String ip;
    private String buis;
    private String role;
    private String user;
    private String stat;
    private String tach;
    private String form;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getBuis() {
        return buis;
    }

    public void setBuis(String buis) {
        this.buis = buis;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getStat() {
        return stat;
    }

    public void setStat(String stat) {
        this.stat = stat;
    }

    public String getTach() {
        return tach;
    }

    public void setTach(String tach) {
        this.tach = tach;
    }

    public String getForm() {
        return form;
    }

    public void setForm(String form) {
        this.form = form;
    }
}
