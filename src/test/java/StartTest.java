/*
 * Starts the program both through main and as an applet and checks the version text and the Metal
 * choice, runs the update check against a local HTTP server, and checks that the Ende action and
 * closing the window both ask before quitting. Each test sets swing.systemlaf first and clears it,
 * together with ninum.homepage, afterwards; NinumBasis.stil(false) is called so later tests begin
 * from the same style. Every dialog is answered through Dialoge.antworten, which is started before
 * the action that opens it.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

/** Start as program and applet, update check, Ende. */
class StartTest
{
    /** A system look and feel other than Metal, so that "metal" tells the two apart. */
    @BeforeEach
    void systemNimbus()
    {
        // UIManager.getSystemLookAndFeelClassName reads this property before it makes its own
        // platform choice.
        System.setProperty("swing.systemlaf", "javax.swing.plaf.nimbus.NimbusLookAndFeel");
    }

    @AfterEach
    void zurueck()
    {
        System.clearProperty("swing.systemlaf");
        System.clearProperty("ninum.homepage");
        NinumBasis.stil(false);
    }

    @Test
    void programm()
    {
        for (String[] args : new String[][] {{}, {"metal"}})
        {
            // Frames that existed before are remembered, so the frame that main opens is found as
            // the one that is new and showing.
            List<Frame> alt = Arrays.asList(Frame.getFrames());
            Ninum.main(args);
            JFrame f = (JFrame)Arrays.stream(Frame.getFrames()).filter(x -> !alt.contains(x) && x.isShowing()).findFirst().orElse(null);
            assertNotNull(f);
            try
            {
                // The panel must be the first component of the content pane, and its display must
                // show the version and its date.
                PNinum pn = (PNinum)f.getContentPane().getComponent(0);
                String text = pn.display.getText();
                assertTrue(text.contains("NiNuM 3.16") && text.contains("vom 03.02.2025"), text);
                // Metal is on only for the run with the argument metal.
                assertEquals(args.length == 1, NinumBasis.metal);
            }
            finally
            {
                // Disposed in finally, so a failed check does not leave the window open for the
                // next run.
                f.dispose();
            }
        }
    }

    @Test
    void applet()
    {
        for (String metal : new String[] {null, "ja"})
        {
            Ninum applet = new Ninum();
            // The stub answers only the METAL parameter, with null in the first run and ja in the
            // second; every other name gives null.
            applet.setStub(new AppletStub()
            {
                public boolean isActive()
                {
                    return true;
                }
                public URL getDocumentBase()
                {
                    return null;
                }
                public URL getCodeBase()
                {
                    return null;
                }
                public String getParameter(String name)
                {
                    return name.equals("METAL") ? metal : null;
                }
                public AppletContext getAppletContext()
                {
                    return null;
                }
                public void appletResize(int breite, int hoehe)
                {
                }
            });
            // init must build the panel and a menu bar, and turn Metal on only when the parameter
            // is given.
            applet.init();
            assertTrue(applet.getContentPane().getComponent(0) instanceof PNinum);
            assertNotNull(applet.getJMenuBar());
            assertEquals(metal != null, NinumBasis.metal);
        }
    }

    static String suche(String build) throws Exception
    {
        NinumUpdate u = new NinumUpdate();
        // NinumUpdate runs as a thread, so the dialog watcher starts before it, and join waits at
        // most 5 s once the answer is in.
        u.parameter(null, "https://trainer.example", "ninum.txt", build, "NiNuM");
        CompletableFuture<String> f = Dialoge.antworten(JOptionPane.OK_OPTION);
        u.start();
        String text = f.get();
        u.join(5000);
        return text;
    }

    @Test
    void update() throws Exception
    {
        String[] neu = {"2026010101"};
        // Port 0 lets the system pick a free loopback port, which is read back for the homepage
        // property.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/ninum.txt", x ->
        {
            // The handler serves neu[0] and a newline; the one-element array lets the test change
            // the served build between checks.
            byte[] b = (neu[0] + "\n").getBytes();
            x.sendResponseHeaders(200, b.length);
            x.getResponseBody().write(b);
            x.close();
        });
        server.start();
        System.setProperty("ninum.homepage", "http://localhost:" + server.getAddress().getPort());
        PNinum pn = new PNinum(new JFrame(), null);
        CompletableFuture<String> f = Dialoge.antworten(JOptionPane.OK_OPTION);
        pn.new Update().actionPerformed(null);
        // A served build newer than the program's gives a message that names it; f.get is also the
        // failure message of the check.
        assertTrue(f.get().contains("neuere Version (2026010101 vom 01.01.2026)"), f.get());
        // Waits up to 250 times 20 ms for the update thread to finish before the next check
        // starts.
        for (int i = 0; i < 250 && NinumUpdate.running; i++)
        {
            Thread.sleep(20);
        }
        neu[0] = "2025020301";
        // When the served build equals the one passed in, the message reports that the program is
        // current.
        assertEquals("NiNuM ist aktuell.", suche("2025020301"));
        server.stop(0);
        // With the server stopped the request fails, and the message starts with Fehler.
        assertTrue(suche("2025020301").startsWith("Fehler"));
    }

    @Test
    void ende() throws Exception
    {
        JFrame f = new JFrame();
        try
        {
            PNinum pn = new PNinum(f, null);
            f.pack();
            // The frame is shown so that the Ende dialog and the closing event act on a visible
            // window.
            f.setVisible(true);
            String frage = "Soll das Programm wirklich\nbeendet werden?";
            CompletableFuture<String> a = Dialoge.antworten(JOptionPane.NO_OPTION);
            pn.new Ende().actionPerformed(null);
            assertEquals(frage, a.get());
            a = Dialoge.antworten(JOptionPane.NO_OPTION);
            f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING));
            assertEquals(frage, a.get());
            // Both ways ask the same question, and answering No keeps the frame showing.
            assertTrue(f.isShowing());
        }
        finally
        {
            f.dispose();
        }
    }
}
