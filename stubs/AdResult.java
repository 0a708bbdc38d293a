// Stand-in for the ad service's client, which is not rebuilt here: one ad that AdLoader served.
public class AdResult {

    private String type;
    private Object content;

    AdResult(String type, Object content) {
        this.type = type;
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public Object getContent() {
        return content;
    }
}
