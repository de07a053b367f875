import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helper: answers the next option pane that the program shows.
 */
class Dialoge
{
    /**
     * Waits (up to 10 s) until an option pane shows and a thread waits in it, answers it and gives
     * its message. The answer is repeated while the pane shows, since opening resets its value.
     * @param antwort value the pane gets, e.g. JOptionPane.YES_OPTION
     */
    static CompletableFuture<String> antworten(int antwort)
    {
        return CompletableFuture.supplyAsync(() ->
        {
            for (int i=0;i<500;i++)
            {
                JOptionPane pane=null;
                for (Window w:Window.getWindows()) if (w instanceof JDialog && w.isShowing() && pane==null) pane=finde(w);
                if (pane!=null && Thread.getAllStackTraces().values().stream().anyMatch(s -> Arrays.toString(s).contains("WaitDispatchSupport.enter")))
                {
                    final JOptionPane p=pane;
                    while (p.isShowing())
                    {
                        SwingUtilities.invokeLater(() -> p.setValue(antwort));
                        pause(100);
                    }
                    return String.valueOf(p.getMessage());
                }
                pause(20);
            }
            return null;
        });
    }
    private static void pause(long ms)
    {
        try
        {Thread.sleep(ms);}
        catch (InterruptedException e)
        {}
    }
    private static JOptionPane finde(Container c)
    {
        for (Component k:c.getComponents())
        {
            if (k instanceof JOptionPane) return (JOptionPane)k;
            JOptionPane p=k instanceof Container?finde((Container)k):null;
            if (p!=null) return p;
        }
        return null;
    }
}
