// Replaces the missing UI toolkit: hears the commands of the screens it is set on.
public interface CommandListener {

    void actionPerformed(CommandEvent evt);
}
