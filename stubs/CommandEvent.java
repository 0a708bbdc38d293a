// Replaces the missing UI toolkit: the command that fired.
public class CommandEvent {

    private Command command;

    public CommandEvent(Command command) {
        this.command = command;
    }

    public Command getCommand() {
        return command;
    }
}
