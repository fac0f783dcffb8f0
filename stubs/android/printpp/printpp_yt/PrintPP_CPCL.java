// Stand-in for the PrintPP (YT) Bluetooth label printer SDK's PrintPP_CPCL: a CPCL label printer
// without the Bluetooth link. connect() opens a named device (a name and a valid Bluetooth address
// are needed); while connected, every command and text the code sends is recorded in order as one
// line of CPCL-like text in getSent() (e.g. "PAGE 576 1220", "TEXT 10 20 ... |收件人：...",
// "PRINT 0 0"). Commands sent while not connected are lost, as on a dropped link.
package printpp.printpp_yt;

import android.bluetooth.BluetoothAdapter;

import java.util.ArrayList;
import java.util.List;

public class PrintPP_CPCL {
    private final List<String> sent = new ArrayList<>();
    private final List<String> texts = new ArrayList<>();
    private String deviceName;
    private String deviceAddress;
    private boolean connected;
    private boolean printing;

    public synchronized boolean connect(String name, String address) {
        if (connected && address != null && address.equals(deviceAddress)) {
            return true;
        }
        disconnect();
        if (name == null || name.isEmpty() || address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return false;
        }
        deviceName = name;
        deviceAddress = address;
        connected = true;
        return true;
    }

    public synchronized void disconnect() {
        connected = false;
        printing = false;
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    /** The name of the device last connected, or null. */
    public synchronized String getDeviceName() {
        return deviceName;
    }

    public void pageSetup(int width, int height) {
        synchronized (this) {
            printing = false;
        }
        send("PAGE " + width + " " + height, null);
    }

    public void drawBox(int lineWidth, int x0, int y0, int x1, int y1) {
        send("BOX " + lineWidth + " " + x0 + " " + y0 + " " + x1 + " " + y1, null);
    }

    public void drawLine(int lineWidth, int x0, int y0, int x1, int y1, boolean fullLine) {
        send("LINE " + lineWidth + " " + x0 + " " + y0 + " " + x1 + " " + y1 + (fullLine ? " FULL" : " DOTTED"), null);
    }

    public void drawText(int x, int y, int width, int height, String text, int fontSize, int rotate, int bold, boolean reverse, boolean underline) {
        send("TEXT " + x + " " + y + " " + width + " " + height + " " + fontSize + " " + rotate + " " + bold
                + (reverse ? " R" : "") + (underline ? " U" : ""), text);
    }

    public void drawText(int x, int y, String text, int fontSize, int rotate, int bold, boolean reverse, boolean underline) {
        send("TEXT " + x + " " + y + " " + fontSize + " " + rotate + " " + bold
                + (reverse ? " R" : "") + (underline ? " U" : ""), text);
    }

    public void drawBarCode(int x, int y, String text, int type, int rotate, int lineWidth, int height) {
        send("BARCODE " + x + " " + y + " " + type + " " + rotate + " " + lineWidth + " " + height, text);
    }

    public void print(int horizontal, int skip) {
        if (send("PRINT " + horizontal + " " + skip, null)) {
            synchronized (this) {
                printing = true;
            }
        }
    }

    /** "Printing" after a page was sent, "Ready" when connected and idle, else "No Connect". */
    public synchronized String printerStatus() {
        if (!connected) {
            return "No Connect";
        }
        return printing ? "Printing" : "Ready";
    }

    /** Every command sent while connected, oldest first. */
    public synchronized List<String> getSent() {
        return new ArrayList<>(sent);
    }

    /** Only the texts (text and barcode contents) sent while connected, oldest first. */
    public synchronized List<String> getTexts() {
        return new ArrayList<>(texts);
    }

    private synchronized boolean send(String command, String text) {
        if (!connected) {
            return false;
        }
        if (text != null) {
            texts.add(text);
            command = command + " |" + text;
        }
        sent.add(command);
        return true;
    }
}
