import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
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
     * Waits (up to 10 s) for a showing option pane, answers it and gives its message.
     * @param antwort value the pane gets, e.g. JOptionPane.YES_OPTION
     */
    static CompletableFuture<String> antworten(int antwort)
    {
        return CompletableFuture.supplyAsync(() ->
        {
            for (int i=0;i<500;i++)
            {
                for (Window w:Window.getWindows())
                {
                    JOptionPane pane=w instanceof JDialog && w.isShowing()?finde(w):null;
                    if (pane!=null)
                    {
                        SwingUtilities.invokeLater(() -> pane.setValue(antwort));
                        return String.valueOf(pane.getMessage());
                    }
                }
                try
                {Thread.sleep(20);}
                catch (InterruptedException e)
                {break;}
            }
            return null;
        });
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
