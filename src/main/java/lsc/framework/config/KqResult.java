package lsc.framework.config;

// KQ服务执行结果
public class KqResult {
    // 执行是否成功，新结果缺省为成功
    private boolean result = true;
    // 返回的数据
    private String data;

    public boolean getResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
