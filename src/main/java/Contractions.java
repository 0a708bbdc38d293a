/*
 * A contraction timer: each tap of the START/STOP button stores a millisecond timestamp, and every
 * stop produces a log line with the contraction's duration and the gap since the previous one
 * ended. The timestamps, log lines, intervals and tap count change together, and Undo reverses
 * them in pairs. When the average of the last three intervals falls below ten minutes, the screen
 * title turns into a warning. Exiting offers to save the summary and log into record store "data",
 * whose records 1 to 99 are created blank on first run; Open shows them again. At start an ad is
 * requested first: without one the app shows an error and exits, and with ad content an ad screen
 * comes before the timer screen.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class Contractions extends MIDlet implements CommandListener {

private Command exitCommand    = new Command("Exit"),
                startCommand   = new Command("START"),
                undoCommand    = new Command("Undo"),
                yesCommand     = new Command("Yes"),
                noCommand      = new Command("No"),
                openCommand    = new Command("Open"),
                backCommand    = new Command("Back"),
                aboutCommand   = new Command("About");
/**
 * Timestamps alternate start, stop, start, stop, stored as decimal strings; logLines keeps one
 * line per stop, oldest first; intervals holds gaps in whole seconds as strings, from the second
 * stop on.
 */
private Vector  timestamps,
                logLines,
                intervals;
private ToggleButton startButton;
private TextItem     logField;
/**
 * count is the number of START/STOP taps so far and always equals timestamps.size(), so an odd
 * count means a contraction is running.
 */
private int          count, screenWidth;
/**
 * Holds the log text shown on screen, newest line first, rebuilt from logLines after each change.
 */
private String       logText = "";
/**
 * Time of the very first tap; every timestamp is measured from it in whole seconds before
 * differences are taken.
 */
private long         startTime;
private TextItem     summaryField;
private Screen       mainScreen;
private Command skipCommand    = new Command("Skip");
/**
 * Banner size class passed to the ad loader, set in startApp from the screen width.
 */
private int adSize;
private AdLoader adLoader;
private AdResult ad;
private Command clickAdCommand = new Command("Click ad");
private AdImage adImage;
private String adText;

    
/**
 * Requests an ad and keeps its content as either an image or a text, depending on the type it
 * reports; the other field stays unset. ad stays null when no ad came back, which startApp takes
 * to mean there is no connection.
 */
public void Banner ()      
    {
        adLoader = new AdLoader(61462, adSize, this);
        ad = adLoader.getAd();
        if ( ad!=null && ad.getContent()!=null )
        {
            if ( ad.getType().equals("image") )
            {
                this.adImage = AdImage.of((Image)ad.getContent());
            }
            else
            {
                this.adText = (String)ad.getContent();
            }
        }
    }
    
    /**
     * Shows a five-second error alert; startApp calls it and then exits at once.
     */
    public void nointernet()
    {
            TextItem text = new TextItem(1, 5, 0);
        text.setEditable(false);
        text.setText("No internet connection avilable");

        Alert alert = new Alert("Error");
        alert.setLayout(new BorderLayout());
        alert.setStyle(Util.getStyle(500));
        alert.addItem("Center", text);
        alert.setType(0);
        alert.setTimeout(5000L);
        alert.show();
    }
    
    /**
     * Shows the ad on a button together with Click ad and Skip; Skip moves on to the timer screen.
     */
    public void adv()
    {
       Screen adscreen = new Screen("Advertising");
        adscreen.setLayout(new BorderLayout());
        ToggleButton adButton = new ToggleButton(this.clickAdCommand);
        adButton.setImage(this.adImage);
        adButton.setText(this.adText);
        adButton.setAlignment(Component.CENTER);
        adscreen.addItem("Center", adButton);
        adscreen.addCommand(this.clickAdCommand);
        adscreen.addCommand(this.skipCommand);
        adscreen.setCommandListener(this);
        adscreen.show();
  
    }
    
    /**
     * Reads one record from the named store, creating the store if it is missing, and decodes it
     * as a writeUTF string. An empty string is returned when the record cannot be read or decoded.
     */
    public static String readRecord(final int number, final String name) {
        RecordStore Store;
        String s1 = "";
        try {
            Store = RecordStore.openRecordStore(name, true);
            Store.getRecordSize(number);
            final byte[] bs = Store.getRecord(number);
            final ByteArrayInputStream stream = new ByteArrayInputStream(bs);
            final DataInputStream stream2 = new DataInputStream(stream);
            
            try {
                // A malformed or empty record falls through here and leaves s1 as "".
                s1 = stream2.readUTF();
            } catch (Exception ex) {
                //no message
            }
            
            Store.closeRecordStore();
        }
        catch (RecordStoreException e)
        {
            //no message
        }
        return s1;
    }
    
    /**
     * Encodes a string with writeUTF, a two-byte length followed by modified UTF-8, which is the
     * format readRecord expects; encoding errors are swallowed.
     */
    public static byte[] stringToByteArray(final String s){
        final ByteArrayOutputStream stream = new ByteArrayOutputStream();
        final DataOutputStream stream2 = new DataOutputStream(stream);
        
        try {
            stream2.writeUTF(s);
            stream2.close();
        } catch (Exception ex) {
            //no message
        }
        
        return stream.toByteArray();
    }
    
    
    /**
     * Asks whether to save before exiting: Yes saves and then exits, No exits without saving.
     */
    public void savedialog ()
    {
        Screen save = new Screen ("Save");
        save.setLayout(new BorderLayout());
        save.addItem("Center", new TextItem("Do you want to save a time periods?"));
        save.addCommand(yesCommand);
        save.addCommand(noCommand);
        save.setCommandListener(this);
        save.show();
    }
    
/**
 * Times over 60 s are shown as minutes:seconds, e.g. 255 becomes "4:15" and 301 "5:01". Exactly 60
 * stays "60 sec".
 */
public String format(int aTime) {
String  timeStr = "";
if (aTime > 60) {
int min = aTime / 60;
aTime -= (min * 60);
timeStr = min +":"+ (aTime < 10 ? "0" : "") + aTime;
} else {
timeStr = aTime +" sec";
}
return timeStr;
}
    /**
     * Formats the local wall-clock time as zero-padded 24-hour HH:MM:SS, so 9:05:07 gives
     * "09:05:07".
     */
    public String currentTime()
    {
    Calendar c = Calendar.getInstance();
    int hour   = c.get(Calendar.HOUR_OF_DAY);
    int minute = c.get(Calendar.MINUTE);
    int second = c.get(Calendar.SECOND);
    String Shour;
    if (hour < 10)
    {
       Shour ="0" + hour;
    }
    else
    {
       Shour = ""+ hour; 
    }
    String Sminute;
        if (minute < 10)
    {
       Sminute ="0" + minute;
    }
    else
    {
       Sminute = ""+ minute; 
    }
       String Ssecond;
        if (second < 10)
    {
       Ssecond ="0" + second;
    }
    else
    {
       Ssecond = ""+ second; 
    }
       return Shour + ":" + Sminute + ":"+ Ssecond;
    }
       
/**
 * Builds a new timer screen with fresh button and text fields, but the recorded vectors and count
 * are kept as they are.
 */
public void firstform ()
{
        startButton = new ToggleButton(startCommand);
        startButton.setAlignment(Component.CENTER);
        logField = new TextItem("");
        logField.setEditable(false);
        summaryField = new TextItem("");
        summaryField.setEditable(false);
        summaryField.setHighlight(true);
        summaryField.setAlignment(Component.CENTER);
        mainScreen = new Screen("Contractions");  
        mainScreen.setLayout(new BorderLayout());
        mainScreen.addItem("North", startButton);
        mainScreen.addItem("Center", logField);
        mainScreen.addItem("South", summaryField);
        mainScreen.addCommand(exitCommand);
        mainScreen.addCommand(undoCommand);
        mainScreen.addCommand(openCommand);
        mainScreen.addCommand(aboutCommand);
        mainScreen.setCommandListener(this);
        mainScreen.show();
}
    public void startApp () {
        Platform.init(this);
        screenWidth = Platform.get().getWidth();
        // banner size class chosen from the screen width
        adSize = 2;
        // Example: width 240 passes the 119, 167 and 215 checks and stops at 3, while 150 gives 1.
        // Widths up to 119 keep the starting value 2.
        if (screenWidth > 119)
        {
            adSize = 1;
        }
        if (screenWidth > 167)
        {
            adSize = 2;
        }
        if (screenWidth > 215)
        {
            adSize = 3;
        }
        if (screenWidth > 299)
        {
            adSize = 4;
        }
        try
        {
                       // The first theme in the resource file is applied; if loading fails, the
                       // default style stays.
                       ResourceFile resources = ResourceFile.load("/light.res");
                       StyleManager.get().setTheme(resources.getTheme(resources.getKeys()[0]));
        }
        catch (IOException ioe) {
        }   
        
        this.timestamps = new Vector();
        this.logLines   = new Vector();
        this.intervals  = new Vector();
        this.count      = 0;
         RecordStore Store = null;
        int firstRun = 0;
        try
        {
            // Reading record 1 serves as a first-run test: a new or empty store throws here and
            // sets firstRun.
            Store = RecordStore.openRecordStore("data", true);
            Store.getRecord(1);
            Store.closeRecordStore();
        }
        catch (RecordStoreException e)
        {
            //no message
            firstRun = 1;
            try
            {
                if (Store != null) Store.closeRecordStore();
            }
            catch (RecordStoreException e2)
            {
            }
        }
         
        // first run: fill the store with blank records
        if (firstRun == 1)
        {
            String s = " ";
            // Adds 99 blank records, ids 1 to 99, which the save and open loops rely on.
            for (int i = 1; i<100; i++)
            {
                try
                {
                    Store = RecordStore.openRecordStore("data", true);
                    Store.addRecord(stringToByteArray(s), 0, stringToByteArray(s).length );
                    Store.closeRecordStore();
                }
                catch (RecordStoreException e)
                {
                        //no message
                }
            }

        }
        
        // Three outcomes: no ad means an error and exit, ad content opens the ad screen, and an ad
        // without content goes straight to the timer.
        Banner();
        if (ad == null)
        {
           nointernet();
           destroyApp( false );
           notifyDestroyed();
        }
        else
        {
            if (ad.getContent() != null)
            {
                 adv();
            }
            else
            {
                firstform ();
            }
        }
        
    }
 
    public void pauseApp () {
    }
 
    /**
     * Releases the ad loader; any exception is ignored so that shutdown continues.
     */
    public void destroyApp (boolean cond) {
                try {
            this.adLoader.destroy();
        }
        catch (Exception e) {
                //no message
        }
    }
 
    /**
     * Each command is checked by identity in its own if, so exactly one branch runs per event.
     */
    public void actionPerformed (CommandEvent evt) {
        Command cmd = evt.getCommand();
 
        if (cmd == exitCommand)
        {
        savedialog();
        }
        if (cmd == this.clickAdCommand)
        {
        adLoader.onClick();
        }
        if (cmd == this.skipCommand)
        {
           firstform(); 
        }
        
        // Joins all non-blank records: record 1 holds the summary, and the rest hold log lines
        // oldest first, the reverse of the live display.
        if (cmd == openCommand)            
        {
            String s = "";
            for ( int i = 1; i < 100; i++)
            {
                String ss = readRecord(i,"data"); 
                if (!" ".equals(ss))
                {
                   s = s + ss; 
                }
            } 
            Screen op = new Screen("Last saved");
            op.setLayout(new BorderLayout());
            TextItem text = new TextItem(s);
            text.setEditable(false);
            op.addItem("Center", text);
            op.addCommand(backCommand);
            op.setCommandListener(this);
            op.show();
        }  
        
        // Undo only acts while the button reads START, so no contraction is half recorded. Each
        // undo removes one start and one stop timestamp together, and the interval of that stop.
        if (cmd == undoCommand && "START".equals(startButton.getLabel())) {
            // With only one finished contraction, undo clears everything; intervals is already
            // empty, since intervals start only at the second stop.
            if (count==2) {
                count = 0;
                timestamps.removeAllElements();
                logLines.removeAllElements();
                logField.setText("");
                summaryField.setText("");
                logText = "";
                
            }
            if (count>2) {
                count -= 2;
                timestamps.removeElementAt(timestamps.size() - 1);
                timestamps.removeElementAt(timestamps.size() - 1);
                logLines.removeElementAt(logLines.size()-1);
                intervals.removeElementAt(intervals.size()-1);
                logText = "";
                // Rebuilds the display newest first from the remaining lines.
                for (int i=logLines.size()-1; i>=0; i--) {
                    logText += logLines.elementAt(i);
                }
                logField.setText(logText);
            }
        }
        
        
         if (cmd == noCommand) {
        this.destroyApp(false);
        this.notifyDestroyed();
         }
        
         if (cmd == aboutCommand) {
             TextItem text = new TextItem(1, 5, 0);
              text.setEditable(false);
              text.setText("Author:\nAlex Sample.\nsample-dev.example\nauthor@sample-dev.example");

             Alert alert = new Alert("About");
             alert.setLayout(new BorderLayout());
             alert.setStyle(Util.getStyle(500));
             alert.addItem("Center", text);
             alert.setType(0);
             alert.setTimeout(6000L);
                          alert.show(10,10,10,10,true);
         }
         
         
        if (cmd == backCommand) {
         mainScreen.show();
         }
        

        
         if (cmd == yesCommand) {
             RecordStore Store;
             // Blanks all 99 records first so that lines from an older, longer save do not stay
             // behind.
             for(int i=1; i<100; i++)
             {
                 try
                 {
                     Store = RecordStore.openRecordStore("data", true);
                     Store.setRecord(i, stringToByteArray(" "), 0, stringToByteArray(" ").length );
                     Store.closeRecordStore();
                 }
                 catch (RecordStoreException e)
                 {
                     //no message
                 }
             }
             try
             {
                 Store = RecordStore.openRecordStore("data", true);
                 // Record 1 gets the summary text plus a newline.
                 Store.setRecord(1, stringToByteArray(summaryField.getText()+"\n"), 0,stringToByteArray(summaryField.getText()+"\n").length);

                 Store.closeRecordStore();
             }
             catch (RecordStoreException e)
             {
                 //no message
             }
            // Log lines go to records 2 onward, oldest first; only ids up to 99 exist, so a line
            // past 98 throws and is skipped by the catch.
            for(int i =0 ; i < logLines.size(); i++)
            {   
                try
                {
                    Store = RecordStore.openRecordStore("data", true);
                    Store.setRecord(i+2, stringToByteArray((String)logLines.elementAt(i)), 0, stringToByteArray((String)logLines.elementAt(i)).length );
                    Store.closeRecordStore();
                }
                catch (RecordStoreException e)
                {
                    //no message
                }
            }
            this.destroyApp(false);
            this.notifyDestroyed();
         }
        
        
        // One tap either starts or stops a contraction, depending on the current label; count is
        // raised only at the end, so during this block it is the index of the new timestamp.
        if (cmd == startCommand) {
            int delta, interval = 0;
            // The first tap fixes the reference time and puts the start time into the summary.
            if (count == 0) {
                startTime = System.currentTimeMillis();
                summaryField.setText("Begin at "+currentTime());
            }
            timestamps.addElement(Long.toString(System.currentTimeMillis()));
            if ("START".equals(startButton.getLabel())) {
                startButton.setText("STOP");
                startButton.getBorder().setColor(0xFF0000);
                startButton.getStyle().setColor(0xFF0000);
            } else {
                startButton.setText("START");
                startButton.getBorder().setColor(0x00FF00);
                startButton.getStyle().setColor(0x00FF00);
                // Duration is this stop minus its start, each rounded down to whole seconds from
                // startTime. Example: start at 10.4 s and stop at 55.9 s give 55 - 10 = 45.
                delta = (int)(Long.parseLong((String)timestamps.elementAt(count)  ) - startTime) / 1000 - (int)(Long.parseLong((String)timestamps.elementAt(count-1) ) - startTime) / 1000 ;
                // Only true when count is at least 3, that is from the second stop on; interval is
                // this start minus the previous stop, for example 300 - 55 = 245 s.
                if (count+2>3) {
                    interval = (int)(Long.parseLong((String)timestamps.elementAt(count-1) ) - startTime) / 1000 - (int)(Long.parseLong((String)timestamps.elementAt(count-2) ) - startTime) / 1000;
                    intervals.addElement(Integer.toString(interval));
                }
                // count/2+1 numbers the contractions: count 1 gives 1) and count 3 gives 2). The
                // first line always shows an interval of 0 sec.
                logText = (count/2+1)+") DUR> "+ format(delta)+" INT> "+ format(interval) +"\n";
                logLines.addElement(logText);
                logText = "";
                for (int i=logLines.size()-1; i>=0; i--) {
                    logText += logLines.elementAt(i);
                }
                
            }
            // average of the last three intervals under 10 minutes
            if (intervals.size()>2) {
                // Integer average: intervals of 300, 360 and 420 give 1080/3 = 360, under 600, so
                // the warning shows. The check runs on starts as well as on stops.
                if ((Integer.parseInt((String)intervals.elementAt(intervals.size()-1))+Integer.parseInt((String)intervals.elementAt(intervals.size()-2)) + Integer.parseInt((String)intervals.elementAt(intervals.size()-3)))/3 < 600 )   {
                    mainScreen.setTitle("You need to go at hospital!");
                } else {
                    mainScreen.setTitle("Contractions");
                }
                
            }
            // Raised after the timestamp and log work so that the indexes above refer to this tap.
            count++;
            logField.setText(logText);
        }
 
}


}
