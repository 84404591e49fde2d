package lsc.framework.config;

import lsc.framework.constant.KqServerConstant;
import lsc.framework.factory.KqServerConifgFactory;

public class KqServerConnConfig implements Cloneable {
    // 配置的ID号
    private String configId;
    private String kqServerAddr;
    private int kqServerPort;
    /**
     * Passed as the third argument of SocketSupport.setAddr; the constructor sets it to 5000.
     */
    private int kqServerTime;

    public KqServerConnConfig() {
        configId = KqServerConstant.INSTANCE.DEFAULT_KQCONFIG;
        kqServerAddr = "127.0.0.1";
        kqServerPort = 5077;
        kqServerTime = 5000;
    }

    public String getKqServerAddr() {
        return kqServerAddr;
    }

    public void setKqServerAddr(String kqServerAddr) {
        this.kqServerAddr = kqServerAddr;
    }

    public int getKqServerPort() {
        return kqServerPort;
    }

    public void setKqServerPort(int kqServerPort) {
        this.kqServerPort = kqServerPort;
    }

    public int getKqServerTime() {
        return kqServerTime;
    }

    public void setKqServerTime(int kqServerTime) {
        this.kqServerTime = kqServerTime;
    }

    public String getConfigId() {
        return configId;
    }

    public void setConfigId(String configId) {
        this.configId = configId;
    }

    /**
     * Chains to the three-argument form with port 5077 and timeout 5000, the same values the
     * constructor sets.
     */
    public static void overDefaultConfig(String kqServerAddr) {
        overDefaultConfig(kqServerAddr, 5077, 5000);
    }

    public static void overDefaultConfig(String kqServerAddr, int kqServerPort) {
        overDefaultConfig(kqServerAddr, kqServerPort, 5000);
    }

    /**
     * The one-, two- and three-argument forms all end here, so each of them registers under
     * KqServerConstant.INSTANCE.DEFAULT_KQCONFIG.
     */
    public static void overDefaultConfig(String kqServerAddr, int kqServerPort, int kqServerTime) {
        overDefaultConfig(KqServerConstant.INSTANCE.DEFAULT_KQCONFIG, kqServerAddr, kqServerPort, kqServerTime);
    }

    public static void overDefaultConfig(String configId, String kqServerAddr, int kqServerPort, int kqServerTime) {
        KqServerConnConfig kqServerConnConfig = new KqServerConnConfig();
        kqServerConnConfig.setConfigId(configId);
        kqServerConnConfig.setKqServerAddr(kqServerAddr);
        kqServerConnConfig.setKqServerPort(kqServerPort);
        kqServerConnConfig.setKqServerTime(kqServerTime);
        KqServerConifgFactory.addKqServerConifg(kqServerConnConfig);
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    @Override
    public String toString() {
        // The timeout is not part of this text.
        return "ID:" + getConfigId() + ",IP:" + getKqServerAddr() + ",PORT:" + getKqServerPort();
    }
}
