package lsc.framework.cops.func;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lsc.framework.cops.iface.SvrResult;
import lsc.framework.cops.iface.UserInfor;
import lsc.framework.cops.utility.ReqServer;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.XPath;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class Scan {
    public static String recvData(UserInfor pU, String sRealPath, InputStream is) throws DocumentException, IOException {
        Document document = null;
        SAXReader xmlReader = new SAXReader();
        // 禁止加载外部实体
        try {
            xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            xmlReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (SAXException e) {
            e.printStackTrace();
        }
        document = xmlReader.read(is);

        if (document != null) {
            Map map = new HashMap();
            map.put("xmlns", "http://tempuri.org/");
            // Each lookup binds the xmlns prefix through the map and takes the first match. A
            // missing element makes list.get(0) throw IndexOutOfBoundsException.
            XPath xPath = document.createXPath("//xmlns:file");
            xPath.setNamespaceURIs(map);
            List list = xPath.selectNodes(document);
            Element ele = (Element) list.get(0);
            String sValue = ele.attributeValue("dt");
            // Only the bin.base64 type is stored; any other dt value goes straight to the empty
            // return.
            if (sValue.equals("bin.base64"))
            {
                sValue = ele.getStringValue();
                // The MIME decoder ignores line breaks and other characters outside the base64
                // alphabet.
                byte[] bValue = Base64.getMimeDecoder().decode(sValue);

                xPath = document.createXPath("//xmlns:fileName");
                xPath.setNamespaceURIs(map);
                list = xPath.selectNodes(document);
                ele = (Element) list.get(0);
                String sName = ele.getStringValue();

                xPath = document.createXPath("//xmlns:fileSize");
                xPath.setNamespaceURIs(map);
                list = xPath.selectNodes(document);
                ele = (Element) list.get(0);
                ele.getStringValue();

                xPath = document.createXPath("//xmlns:fileUuid");
                xPath.setNamespaceURIs(map);
                list = xPath.selectNodes(document);
                ele = (Element) list.get(0);
                String sUuid = ele.getStringValue();

                xPath = document.createXPath("//xmlns:time");
                xPath.setNamespaceURIs(map);
                list = xPath.selectNodes(document);
                ele = (Element) list.get(0);
                String sTime = ele.getStringValue();

                String sExtName = "";
                // Only the text after the last backslash is kept, so "C:\scan\a.jpg" gives the
                // separator plus "a.jpg". A name with no backslash is kept whole, and a name
                // ending in a backslash leaves sExtName empty.
                int nPos = sName.lastIndexOf("\\");
                if (nPos + 1 < sName.length()) {
                    sExtName = File.separator + sName.substring(nPos + 1);
                }

                // An empty UUID stores into Temp. "a,b" becomes a + separator + b, while "a," and
                // "a,,c" both become a, and anything after a second comma is dropped.
                if (sUuid.equals("")) {
                    sUuid = "Temp";
                }
                else
                {
                    String[] sarray = sUuid.split(",");
                    if (sarray.length > 1)
                    {
                        if (sarray[1].equals("")) {
                            sUuid = sarray[0];
                        } else {
                            sUuid = sarray[0] + File.separator + sarray[1];
                        }
                    }
                    else
                    {
                        sUuid = sarray[0];
                    }
                }
                File fbase = new File(sRealPath + File.separator);
                String path = sRealPath + File.separator + sUuid;
                File fdir = new File(path);
                // The directory and the file name come from separate elements, so each one is
                // checked. If either climbs out of sRealPath, the call ends with an IOException
                // before any directory is made.
                if (!isInside(fbase, fdir) || !isInside(fbase, new File(path + sExtName))) {
                    throw new IOException("Invalid file location: " + sUuid + sExtName);
                }
                if (!fdir.exists()) {
                    fdir.mkdirs();
                }
                path += sExtName;
                // Mode "rw" creates the file if it is absent, and each write goes at the current
                // end, so repeated messages for the same path append their chunks in arrival
                // order.
                RandomAccessFile randomFile = new RandomAccessFile(path, "rw");
                try {
                    long fileLength = randomFile.length();
                    randomFile.seek(fileLength);
                    randomFile.write(bValue);
                } finally {
                    randomFile.close();
                }

                if (sTime.equals("-1"))//-1时要通知服务器同步
                {
                    // The server receives the full local path built above, in the same
                    // [addr].[0.0.code.0.0.0]. prefix form used by the print requests.
                    String data = "[" + pU.m_sAddr + "].[0.0." + pU.m_nCode + ".0.0.0].ServerAddFile(" + path + ")";
                    SvrResult oSvrResult = ReqServer.getDataString(data);
                    return oSvrResult.m_sData;
                }
            }
        }
        return "";
    }

    private static boolean isInside(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        // The trailing separator stops a sibling such as /data2 from counting as inside /data. The
        // base directory itself does not pass either.
        if (!basePath.endsWith(File.separator)) {
            basePath += File.separator;
        }
        return target.getCanonicalPath().startsWith(basePath);
    }
}
