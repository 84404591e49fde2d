/*
 * Saves uploaded temp files by moving them into a target directory, then tells the remote service
 * about them through ReqServer. The outcome goes back to the client as a JSON-like string. Every
 * method returns a failure string when the files array is null and stops with a failure message
 * when a move fails. baseName cuts client-supplied names down to their last path segment. upload
 * moves a file after creating parent folders and deleting any existing target. fileUpload parses a
 * caller-supplied command string so it can add the saved path and original name before sending it.
 */
package lsc.framework.cops.support;

import java.io.File;
import java.util.UUID;

import lsc.framework.cops.iface.SvrResult;
import lsc.framework.cops.iface.UserInfor;
import lsc.framework.cops.utility.ReqServer;

public class FileUploadSupport {
    private static final long serialVersionUID = 1L;

    public static String fileUploadPic(UserInfor userInfor, File[] files, String[] filesFileName, String sSavePath) {
        if (files == null) return "{success:false,msg:'未发现文件'}";
        String outStr = "";
        // Only the first file and its name are handled; any further entries are left where they
        // are.
        File file = files[0];
        String fileName = baseName(filesFileName[0]);
        if (upload(sSavePath + fileName, file) != 0) return "{success:false,msg:'文件保存失败'}";
        // Reports the stored picture name, not the full save path, to the service as the USERPIC
        // value.
        String InXml = "[" + userInfor.m_sAddr + "].[0.0." + userInfor.m_nCode
                + ".0.0.0]SetValue(USERPIC)(" + fileName + ")";
        SvrResult oSvrResult = ReqServer.getDataResult(InXml);
        if (oSvrResult.m_nType == 0) {
            outStr = "{success:true,msg:'成功',picPath:'" + fileName + "'}";
        } else {
            // On failure the service's status text becomes the msg shown to the client.
            outStr = "{success:false,msg:'" + oSvrResult.m_sText + "'}";
        }
        return outStr;
    }

    public static String fileUploadOffice(File[] files, String[] filesFileNames, String sSavePath, String execscmd) {
        if (files == null) return "{success:false,msg:'未发现文件'}";
        String outStr = "";
        File file = files[0];
        String fileName = baseName(filesFileNames[0]);
        if (upload(sSavePath + fileName, file) != 0) return "{success:false,msg:'文件保存失败'}";
        // execscmd is sent unchanged after saving; on success or with no command the method
        // returns an empty string rather than a success object.
        if (execscmd != null) {
            SvrResult oSvrResult = ReqServer.getDataResult(execscmd);
            if (oSvrResult.m_nType != 0) {
                outStr = "{success:false,msg:'" + oSvrResult.m_sText + "'}";
            }
        }
        return outStr;
    }

    public static String fileUploadSign(File[] files, String[] filesFileName, String sSavePath, String sUser,
                                        String sAddr, String sUser2, String signname, String signmark) {
        if (files == null) return "{success:false,msg:'未发现文件'}";
        String sOxml;
        String sSend = "[0.0." + sUser + ".0.0.0]";
        // Opens the argument list; each saved file appends its path, and the closing parenthesis
        // is added after the loop.
        String sIxml = "[" + sAddr + "]." + sSend + ".AddSign(" + sUser2 + "," + signname + "," + signmark;
        String path;
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            // Stored names come from sUser2 plus the index, e.g. user u2 gives u2-0, u2-1.
            path = baseName(sUser2) + "-" + i;
            // Null entries are skipped but still use up an index, so stored names can have gaps.
            if (file != null) {
                File savedFile = new File(sSavePath + path);
                // Moves the file directly rather than through upload, so no folders are created
                // and an existing target is not deleted first.
                if (!file.renameTo(savedFile)) return "[{'code':'文件保存失败'}]";
                sIxml += "," + sSavePath + path;
            }
        }
        sIxml += ")";
        SvrResult oSvrResult = ReqServer.getDataResult(sIxml);
        if (oSvrResult.m_nType == 0) {
            // On success the service's data is returned as is.
            sOxml = oSvrResult.m_sData;
        } else {
            sOxml = "[{'code':'" +
                    oSvrResult.m_sText + "'}]";
        }
        return sOxml;
    }

    public static String fileUpload2(File[] files, String[] filesFileNames, String sSavePath, String sAddr, String sSign, String sCtrl, String sSite, String sPart, String sFile) {
        if (files == null) return "{success:false,msg:'未发现文件'}";
        String outStr = "";
        String sTemp = "";
        // sBase is kept as the root that the combined save path must stay within.
        String sBase = sSavePath;
        sSavePath += sCtrl;
        // A non-empty part has its forward slashes turned into the platform separator and is
        // joined to sCtrl by a separator, e.g. base /d/, ctrl C, part a/b gives /d/C/a/b.
        if (!"".equals(sPart)) {
            sPart = sPart.replace("/", File.separator);
            sSavePath += File.separator;
        }
        sSavePath += sPart;
        // Compares normalized absolute paths, so .. segments in sCtrl or sPart that climb above
        // sBase are rejected before any file is moved.
        if (!new File(sSavePath).getAbsoluteFile().toPath().normalize()
                .startsWith(new File(sBase).getAbsoluteFile().toPath().normalize())) {
            return "{success:false,msg:'无效的保存路径'}";
        }
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            String fileName = baseName(filesFileNames[i]);
            // The extension keeps its dot, e.g. a.tar.gz gives .gz; a name without a dot gives an
            // empty extension.
            String sExt = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf(".")) : "";
            String sAllPath = sSavePath + File.separator + fileName;
            if (upload(sAllPath, file) != 0) return "{success:false,msg:'文件保存失败'}";
            // The service receives the full saved path, and its data reply is used as the file
            // name the client sees.
            String sIxml = "[" + sAddr + "]." + sSign + ".AddAffixFile(1,"
                    + sSite + "," + sCtrl + "," + sAllPath + "," + sFile + ")";
            SvrResult oSvrResult = ReqServer.getDataResult(sIxml);
            if (oSvrResult.m_nType == 0) {
                String sOxml = oSvrResult.m_sData;
                if ("".equals(sPart)) {
                    // Builds a relative URL from ctrl, part and the returned name plus extension,
                    // with backslashes turned into slashes, e.g. ctrl C, reply 17, ext .pdf gives
                    // ../AffixFiles/C/17.pdf.
                    sTemp = "..\\AffixFiles\\" + sCtrl + "\\" + sOxml + sExt;
                } else {
                    sTemp = "..\\AffixFiles\\" + sCtrl + "\\" + sPart + "\\" + sOxml + sExt;
                }
                sTemp = sTemp.replace("\\", "/");
                // When several files succeed, only the last one's path is returned.
                outStr = sTemp;
            } else {
                outStr = "{success:false,msg:'" + oSvrResult.m_sText + "'}";
                // The first service failure ends the loop; files already moved stay saved.
                break;
            }
        }
        return outStr;
    }

    /**
     * Expects scmd like [0.0.12.0.0.0].('SaveFile',a,b)(done): the first group in parentheses
     * holds the method name (quotes optional) and its arguments, and an optional second group
     * replaces the reply data on success. With address A that example sends
     * [A].[0.0.12.0.0.0].SaveFile(a,b)('P')('N'), where P is the saved path and N the original
     * name.
     */
    public static String fileUpload(String scmd, File[] files, String[] filesFileName, String sSavePath, String sAddr) {
        if (files == null) return "{success:false,msg:'未发现文件'}";
        String outStr = "";
        if (!"".equals(scmd)) {
            File file = files[0];
            String sname = "",
                    sOldName = "";
            // The original name is the text after the last backslash; only backslashes count as
            // separators here.
            int nPos = filesFileName[0].lastIndexOf("\\") + 1;
            if (nPos > 0) {
                sname = filesFileName[0].substring(nPos);
            } else {
                sname = filesFileName[0];
            }
            sOldName = sname;
            // The stored name is a random UUID plus the client's extension, e.g. x.doc becomes
            // <uuid>.doc, so uploads with the same name don't overwrite each other.
            nPos = filesFileName[0].lastIndexOf(".");
            if (nPos > 0) {
                sname = UUID.randomUUID().toString() + filesFileName[0].substring(nPos);
            } else {
                sname = UUID.randomUUID().toString();
            }
            String filepath = sSavePath + sname;
            if (upload(sSavePath + sname, file) != 0) return "{success:false,msg:'文件保存失败'}";
            // Finds the first '(' and the first '.' after ']'; s1 keeps everything up to and
            // including that dot, and s2 everything from the parenthesis on.
            int nPos1 = scmd.indexOf("]");
            int nPos2 = scmd.indexOf("(", nPos1);
            nPos1 = scmd.indexOf(".", nPos1);
            if (nPos1 > 0 && nPos2 > nPos1) {
                String s1 = scmd.substring(0, nPos1 + 1),//类
                        s2 = scmd.substring(nPos2),//后面参数
                        s3 = "",//方法
                        s4 = "",//参数
                        s5 = "";//返回数据处理规则

                nPos2 = 0;
                nPos1 = 0;
                // Finds the first comma and the first closing parenthesis, jumping over
                // single-quoted text so that commas or parentheses inside quotes are ignored.
                for (int j = 0; j < s2.length(); j++) {
                    if (s2.charAt(j) == '\'') {
                        int n = s2.indexOf("'", j + 1);
                        if (n > 0)
                            j = n;
                    } else if (s2.charAt(j) == ',') {
                        if (nPos2 == 0)
                            nPos2 = j;
                    } else if (s2.charAt(j) == ')') {
                        nPos1 = j;
                        break;
                    }
                }
                // Without a closing parenthesis no command is sent.
                if (nPos1 > 0) {
                    s5 = s2.substring(nPos1 + 1);
                    // With a comma, the method is the text before it and the arguments run to the
                    // closing parenthesis; without one, the whole group is the method and the
                    // arguments are empty.
                    if (nPos2 > 0) {
                        s3 = s2.substring(0, nPos2);
                        s4 = s2.substring(nPos2 + 1, nPos1 + 1);
                        nPos1 = s3.indexOf("(");
                        s3 = s3.substring(nPos1 + 1);
                        nPos2 = s4.lastIndexOf(")");
                        s4 = s4.substring(0, nPos2);
                    } else {
                        s3 = s2.substring(0, nPos1);
                        nPos1 = s3.indexOf("(");
                        s3 = s3.substring(nPos1 + 1);
                    }
                    s3 = s3.trim();
                    if (s3.length() > 0) {
                        if (s3.charAt(0) == '\'' && s3.charAt(s3.length() - 1) == '\'') {
                            s3 = s3.substring(1, s3.length() - 1);
                        }
                    }
                    String InXml = "[" + sAddr + "]." + s1 + s3 + "(" + s4 + ")('" + filepath + "')('" + sOldName + "')",//XML接口方法名
                            OutXml = "";
                    SvrResult oSvrResult = ReqServer.getDataResult(InXml);
                    s2 = oSvrResult.m_sData;
                    if (oSvrResult.m_nType == 0) {
                        s5 = s5.trim();
                        // A non-empty rule, with its outer parentheses removed, replaces the reply
                        // data; e.g. (done) makes the data done.
                        if (!"".equals(s5) && s5.charAt(0) == '(' && s5.charAt(s5.length() - 1) == ')') {
                            s5 = s5.substring(1, s5.length() - 1);
                        }
                        s5 = s5.trim();
                        if (!"".equals(s5)) {
                            s2 = s5;
                        }
                    }
                    // Single quotes in the data become *sq* because the data is wrapped in single
                    // quotes in the output.
                    s2 = s2.replace("'", "*sq*");
                    // success is true whenever a command was sent; the reply type goes into code,
                    // so callers check code for the service result.
                    OutXml = "{success:true,code:'" +
                            oSvrResult.m_nType + "',data:'" + s2 + "'}";
                    outStr = OutXml;
                } else {
                    outStr = "{success:false,msg:'is ok,but no cmd execute'}";

                }
            } else {
                outStr = "{success:false,msg:'is ok,but no cmd execute'}";
            }
        } else {
            outStr = "{success:false,msg:'scmd is null'}";
        }
        return outStr;
    }

    private static String baseName(String fileName) {
        // Keeps the text after the last / or \, e.g. c:\a\b.png gives b.png; a bare . or ..
        // becomes _.
        String sName = fileName.substring(Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\')) + 1);
        if (".".equals(sName) || "..".equals(sName)) {
            sName = "_";
        }
        return sName;
    }

    /**
     * Returns 0 when the temp file was moved to savepath, and 1 when the move fails or an
     * exception occurs.
     */
    private static int upload(String savepath, File file) {
        try {
            File fdir = new File(savepath).getParentFile();
            // Creates missing parent folders first; a path with no parent is resolved against the
            // current directory.
            if (fdir != null && !fdir.exists()) {
                fdir.mkdirs();
            }
            File ffile = new File(savepath);
            // Deletes an existing file first so the move can take its place, because renameTo may
            // fail when the target exists.
            if (ffile.exists()) {
                ffile.delete();
            }
            File savedFile = new File(savepath);
            if (file.renameTo(savedFile)) {
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }
}
