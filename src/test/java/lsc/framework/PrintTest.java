package lsc.framework;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import lsc.framework.cops.func.Print;
import lsc.framework.cops.iface.SvrResult;
import lsc.framework.cops.socket.NumberUtil;
import lsc.framework.cops.socket.SocketHeader;
import lsc.framework.cops.support.RequestSupport;
import lsc.framework.cops.utility.ReqServer;

import org.junit.jupiter.api.Test;

class PrintTest extends StubTest {
    Print print = new Print();

    @Test
    void printPageBranches() {
        String pdf = print.doPrint(user(1), "Print(a.pdf)(800)(600)");
        assertTrue(pdf.contains("<param name=\"SRC\" value=\"a.pdf\">"), pdf);
        assertTrue(pdf.contains("var w=800;var h=600;"), pdf);
        assertTrue(print.doPrint(user(1), "Print(a.pdf)").contains("a.setZoom(100);</script>"));
        String doc = print.doPrint(user(1), "Print(b.doc)");
        assertTrue(doc.contains("'system/print/'+'b.doc', true, \"Word.Document\""), doc);
        String html = print.doPrint(user(1), "Print(<p>report</p>)");
        assertTrue(html.endsWith("<p>report</p></body></html>") && !html.contains("<object"), html);
        assertTrue(print.doPrint(user(1), "Print()").contains("00000001;no print name</body>"));
        assertTrue(print.doPrint(user(1), "").contains("po.Macro = p1;"));
        String named = print.doPrint(user(1), "Print['Tom's form'](a.pdf)");
        assertTrue(named.contains("encodeURI('Tom\\'s form')"), named);
    }

    @Test
    void requestIsPrintedOrForwarded() {
        assertTrue(RequestSupport.getData("print", user(1), "Print(b.doc)").contains("Word.Document"));
        assertEquals("b.doc", RequestSupport.getData("print2", user(1), "Print(b.doc)"));
        assertEquals("00000001;no print name", RequestSupport.getData("print2", user(1), "Print()"));
        assertEquals("00000000;[{\"Name\":\"Administrator\",\"Code\":\"admin\"}]",
                RequestSupport.getData("xml", user(1), "[127.0.0.1].[0.0.1.0.0.0].GetUseInfo()"));
    }

    @Test
    void rawRequestResultCodeAndData() {
        SvrResult ok = ReqServer.getDataResult("[127.0.0.1].[0.0.1.0.0.0].GetUseInfo()");
        assertEquals(0, ok.m_nType);
        assertEquals("[{\"Name\":\"Administrator\",\"Code\":\"admin\"}]", ok.m_sData);
        SvrResult bad = ReqServer.getDataResult("[127.0.0.1].[0.0.1.0.0.0].NoSuch()");
        assertEquals(1, bad.m_nType);
        assertEquals("00000001;unknown method NoSuch", bad.m_sText);
        assertTrue(ReqServer.getDataString("[127.0.0.1].GetAllUser()").m_sData.startsWith("00000000;[{\"id\":\"1\""));
        assertEquals(5, NumberUtil.byte2Int4C(new SocketHeader(0, 5, 5).getBuf(), 8));
    }
}
