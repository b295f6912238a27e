package welsara;

/** The punishment store of the running server. */
final class ItemStore extends BaseHandler {
    private transient String type;

    public ItemStore(ModuleHost host) {
        super(host);
    }

    @Override
    public void start() {
    }

    /** The storage type the settings name. */
    void setType(String type) {
        this.type = type;
    }
}
