// Stand-in for the store's reporting server (which cannot be had here): the small tile icons that
// its dashboard answers point at (the "icon" URLs), drawn here as plain shapes.
package apiserver;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;

/** 64x64 PNG icons, black on transparent (the app tints them), drawn once and kept. */
public class Icons {

    public static final String[] NAMES = {"sales", "chart", "bills", "guests", "apc", "tax", "discount", "void"};

    /** A 1x1 transparent PNG, used if drawing is not possible on this JVM. */
    private static final byte[] BLANK = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    private static final Map<String, byte[]> cache = new ConcurrentHashMap<>();

    /** The PNG of the named icon, or null when there is no such icon. */
    public static byte[] png(String name) {
        boolean known = false;
        for (String n : NAMES) {
            known |= n.equals(name);
        }
        if (!known) {
            return null;
        }
        return cache.computeIfAbsent(name, Icons::draw);
    }

    private static byte[] draw(String name) {
        try {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = image.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setColor(Color.BLACK);
            g.setStroke(new BasicStroke(5, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            switch (name) {
                case "sales": // coins
                    g.drawOval(8, 30, 30, 26);
                    g.drawOval(26, 8, 30, 26);
                    break;
                case "chart": // bars
                    g.fillRect(8, 36, 12, 20);
                    g.fillRect(26, 20, 12, 36);
                    g.fillRect(44, 8, 12, 48);
                    break;
                case "bills": // receipt with lines
                    g.drawRect(14, 6, 36, 52);
                    g.drawLine(22, 20, 42, 20);
                    g.drawLine(22, 32, 42, 32);
                    g.drawLine(22, 44, 34, 44);
                    break;
                case "guests": // two people
                    g.fillOval(10, 8, 18, 18);
                    g.fillOval(36, 8, 18, 18);
                    g.fillRoundRect(4, 30, 28, 28, 12, 12);
                    g.fillRoundRect(32, 30, 28, 28, 12, 12);
                    break;
                case "apc": // one person and a coin
                    g.fillOval(8, 8, 20, 20);
                    g.fillRoundRect(4, 32, 28, 26, 12, 12);
                    g.drawOval(38, 30, 20, 20);
                    break;
                case "tax": // percent sign
                case "discount":
                    g.drawOval(8, 8, 16, 16);
                    g.drawOval(40, 40, 16, 16);
                    g.drawLine(48, 10, 16, 54);
                    if (name.equals("discount")) {
                        g.drawRect(4, 4, 56, 56);
                    }
                    break;
                default: // void: a crossed circle
                    g.drawOval(8, 8, 48, 48);
                    g.drawLine(18, 46, 46, 18);
                    break;
            }
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (Throwable e) {
            return BLANK;
        }
    }
}
