// Replaces the missing UI toolkit: a command that a Screen puts on the phone's soft keys or menu.
public class Command extends javax.microedition.lcdui.Command {

    public Command(String label) {
        super(label, SCREEN, 1);
    }
}
