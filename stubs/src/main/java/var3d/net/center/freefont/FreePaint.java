// Stands in for the var3d framework's FreePaint (outside code that no registry serves).
package var3d.net.center.freefont;

public class FreePaint {
    final int size;

    public FreePaint(int size) {
        this.size = size;
    }
}
