// Example applet host: no applet host runs on Java 17, so this does the host's part only
// (a frame, an AppletStub that serves METAL from the arguments, init() and start()).
// Run: java -cp target/ninum.jar examples/AppletHost.java [METAL]
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;
import java.util.Arrays;

import javax.swing.JFrame;

public class AppletHost
{
    public static void main(String[] args)
    {
        Ninum applet=new Ninum();
        applet.setStub(new AppletStub()
        {
            public boolean isActive() {return true;}
            public URL getDocumentBase() {return null;}
            public URL getCodeBase() {return null;}
            public String getParameter(String name) {return Arrays.asList(args).contains(name)?"":null;}
            public AppletContext getAppletContext() {return null;}
            public void appletResize(int width,int height) {}
        });
        JFrame frame=new JFrame("NiNuM (Applet)");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.add(applet);
        applet.init();
        applet.start();
        frame.pack();
        frame.setVisible(true);
    }
}
