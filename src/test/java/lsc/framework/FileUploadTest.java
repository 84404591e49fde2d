package lsc.framework;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import lsc.framework.cops.support.FileUploadSupport;
import lsc.framework.cops.utility.ReqServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileUploadTest extends StubTest {
    @TempDir
    Path dir;

    @Test
    void pictureIsStoredAndRecorded() throws Exception {
        String save = dir + "/pics/";
        assertEquals("{success:true,msg:'成功',picPath:'me.png'}",
                FileUploadSupport.fileUploadPic(user(1), files(dir, "png"), new String[]{"C:\\my\\me.png"}, save));
        assertEquals("png", Files.readString(Path.of(save, "me.png")));
        assertEquals("me.png", ReqServer.getDataResult("[127.0.0.1].[0.0.1.0.0.0].GetValue(USERPIC)").m_sData);
        assertEquals("{success:false,msg:'未发现文件'}", FileUploadSupport.fileUploadPic(user(1), null, null, save));
        assertEquals("{success:false,msg:'文件保存失败'}", FileUploadSupport.fileUploadPic(user(1),
                new File[]{dir.resolve("gone").toFile()}, new String[]{"you.png"}, save));
        assertEquals("me.png", ReqServer.getDataResult("[127.0.0.1].[0.0.1.0.0.0].GetValue(USERPIC)").m_sData);
    }

    @Test
    void officeFileRunsItsCommand() throws Exception {
        String save = dir + "/";
        assertEquals("", FileUploadSupport.fileUploadOffice(files(dir, "doc"), new String[]{"a.doc"}, save,
                "[127.0.0.1].[0.0.1.0.0.0].ServerAddFile(" + save + "a.doc)"));
        assertEquals("{success:false,msg:'00000001;file not found: " + save + "b.doc'}",
                FileUploadSupport.fileUploadOffice(files(dir, "doc"), new String[]{"a.doc"}, save,
                        "[127.0.0.1].[0.0.1.0.0.0].ServerAddFile(" + save + "b.doc)"));
    }

    @Test
    void signImagesAreStoredAndRegistered() throws Exception {
        String save = dir + "/";
        String id = FileUploadSupport.fileUploadSign(files(dir, "sign"), new String[]{"s.png"}, save, "1",
                "127.0.0.1", "5", "name", "mark");
        assertTrue(id.matches("\\d+"), id);
        assertEquals("sign", Files.readString(Path.of(save, "5-0")));
    }

    @Test
    void affixFileGoesIntoNewCtrlFolder() throws Exception {
        String out = FileUploadSupport.fileUpload2(files(dir, "affix"), new String[]{"x.txt"}, dir + File.separator,
                "127.0.0.1", "[0.0.1.0.0.0]", "ctrl", "3", "part", "f");
        assertTrue(out.matches("\\.\\./AffixFiles/ctrl/part/\\d+\\.txt"), out);
        assertEquals("affix", Files.readString(dir.resolve("ctrl/part/x.txt")));
        out = FileUploadSupport.fileUpload2(files(dir, "notes"), new String[]{"notes"}, dir + File.separator,
                "127.0.0.1", "[0.0.1.0.0.0]", "ctrl", "3", "", "f");
        assertTrue(out.matches("\\.\\./AffixFiles/ctrl/\\d+"), out);
    }

    @Test
    void commandIsParsedWithAndWithoutResultRule() throws Exception {
        String save = dir + "/";
        assertEquals("{success:true,code:'0',data:'done'}", FileUploadSupport.fileUpload(
                "[0.0.1.0.0.0].Up('ImportFile',x)(done)", files(dir, "12345"), new String[]{"r.xls"}, save, "127.0.0.1"));
        assertEquals("{success:true,code:'0',data:'5'}", FileUploadSupport.fileUpload(
                "[0.0.1.0.0.0].Up(ImportFile,x)", files(dir, "12345"), new String[]{"r.xls"}, save, "127.0.0.1"));
        assertEquals("{success:false,msg:'is ok,but no cmd execute'}", FileUploadSupport.fileUpload(
                "ImportFile", files(dir, "1"), new String[]{"r.xls"}, save, "127.0.0.1"));
    }
}
