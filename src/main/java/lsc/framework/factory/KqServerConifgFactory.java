/*
 * Keeps a static list of KqServerConnConfig entries looked up by config id. Loading the class adds
 * one default-constructed config and uses its address, port and time to configure and start
 * SocketSupport, so the first use of this class starts the socket layer. Adding an entry first
 * deletes any entry with the same id. Lookups return a clone of the match.
 */
package lsc.framework.factory;

import java.util.ArrayList;
import java.util.List;

import lsc.framework.config.KqServerConnConfig;
import lsc.framework.constant.KqServerConstant;
import lsc.framework.cops.support.SocketSupport;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class KqServerConifgFactory
{
    private static final Logger LOG = LogManager.getLogger(KqServerConifgFactory.class.getName());
    /**
     * Config ids stay unique as long as entries are added through addKqServerConifg.
     */
    private static List<KqServerConnConfig> kqServerConnConfigList = new ArrayList<>();

    static
    {
        KqServerConnConfig kqServerConnConfig = new KqServerConnConfig();
        KqServerConifgFactory.kqServerConnConfigList.add(kqServerConnConfig);

        // Only this first config sets up SocketSupport; later additions do not reconfigure it.
        SocketSupport.setAddr(kqServerConnConfig.getKqServerAddr(), kqServerConnConfig.getKqServerPort(), kqServerConnConfig.getKqServerTime());
        SocketSupport.start();
    }

    public static void addKqServerConifg(KqServerConnConfig kqServerConnConfig)
    {
        // Because the old entry is removed first, the replacement goes to the end of the list, not
        // back to its former index.
        int i = KqServerConifgFactory.delKqServerConifg(kqServerConnConfig);
        if (i != -1)
        {
            LOG.info("The {" + kqServerConnConfig.toString() + "} is Exist and we Cover It");
        }
        KqServerConifgFactory.kqServerConnConfigList.add(kqServerConnConfig);
        LOG.info("The {" + kqServerConnConfig.toString() + "} has Add to Success");
    }

    public static KqServerConnConfig getKqServerConifg()
    {
        return KqServerConifgFactory.getKqServerConifg(KqServerConstant.INSTANCE.DEFAULT_KQCONFIG);
    }

    public static KqServerConnConfig getKqServerConifg(String configId)
    {
        if (configId == null)
        {
            // A null id falls back to the default config id, the same id the no-argument form
            // uses.
            configId = KqServerConstant.INSTANCE.DEFAULT_KQCONFIG;
        }
        for (KqServerConnConfig kqServerConnConfig : KqServerConifgFactory.kqServerConnConfigList)
        {
            if (kqServerConnConfig.getConfigId().equals(configId))
            {
                // Returns a clone of the first match; when nothing matches, a warning is logged
                // and null is returned.
                return (KqServerConnConfig) kqServerConnConfig.clone();
            }
        }
        LOG.warn("no KqServerConfig by id:" + configId);
        return null;
    }

    public static int delKqServerConifg(KqServerConnConfig kqServerConnConfig)
    {
        int i = -1;
        // Returns the removed entry's former index, or -1 when no entry has that id.
        for (KqServerConnConfig serverConnConfig : KqServerConifgFactory.kqServerConnConfigList)
        {
            if (serverConnConfig.getConfigId().equals(kqServerConnConfig.getConfigId()))
            {
                i = KqServerConifgFactory.kqServerConnConfigList.indexOf(serverConnConfig);
                LOG.info("had Success to Delete KqServerConfig by Id:" + kqServerConnConfig.getConfigId());
                KqServerConifgFactory.kqServerConnConfigList.remove(serverConnConfig);
                // Stopping right after remove keeps the for-each iterator from advancing over a
                // list that has just changed.
                break;
            }
        }
        return i;
    }
}
