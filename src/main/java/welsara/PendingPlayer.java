package welsara;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import net.md_5.bungee.api.Callback;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.ServerConnectRequest;
import net.md_5.bungee.api.ServerLink;
import net.md_5.bungee.api.SkinConfiguration;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.Connection;
import net.md_5.bungee.api.connection.PendingConnection;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;
import net.md_5.bungee.api.dialog.Dialog;
import net.md_5.bungee.api.event.ServerConnectEvent;
import net.md_5.bungee.api.score.Scoreboard;

/** A player not yet logged in, seen through the connection it logs in on: what ReconnectHandler.getServer asks of it (BungeeHelper.getTargetServer). */
final class PendingPlayer implements ProxiedPlayer {
    private final PendingConnection connection;

    PendingPlayer(PendingConnection connection) {
        this.connection = connection;
    }

    @Override
    public String getDisplayName() {
        return this.connection.getName();
    }

    @Override
    public void setDisplayName(String a0) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void sendMessage(ChatMessageType a0, BaseComponent[] a1) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void sendMessage(ChatMessageType a0, BaseComponent a1) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void sendMessage(UUID a0, BaseComponent[] a1) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void sendMessage(UUID a0, BaseComponent a1) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void connect(ServerInfo a0) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void connect(ServerInfo a0, ServerConnectEvent.Reason a1) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void connect(ServerInfo a0, Callback<Boolean> a1) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void connect(ServerInfo a0, Callback<Boolean> a1, ServerConnectEvent.Reason a2) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void connect(ServerConnectRequest a0) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Server getServer() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getPing() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void sendData(String a0, byte[] a1) {
        throw new UnsupportedOperationException();
    }

    @Override
    public PendingConnection getPendingConnection() {
        return this.connection;
    }

    @Override
    public void chat(String a0) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ServerInfo getReconnectServer() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setReconnectServer(ServerInfo a0) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getUUID() {
        return this.connection.getUUID();
    }

    @Override
    public UUID getUniqueId() {
        return this.connection.getUniqueId();
    }

    @Override
    public Locale getLocale() {
        throw new UnsupportedOperationException();
    }

    @Override
    public byte getViewDistance() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ProxiedPlayer.ChatMode getChatMode() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean hasChatColors() {
        throw new UnsupportedOperationException();
    }

    @Override
    public SkinConfiguration getSkinParts() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ProxiedPlayer.MainHand getMainHand() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setTabHeader(BaseComponent a0, BaseComponent a1) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setTabHeader(BaseComponent[] a0, BaseComponent[] a1) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void resetTabHeader() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void sendTitle(Title a0) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isForgeUser() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Map<String, String> getModList() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Scoreboard getScoreboard() {
        throw new UnsupportedOperationException();
    }

    @Override
    public CompletableFuture<byte[]> retrieveCookie(String a0) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void storeCookie(String a0, byte[] a1) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void transfer(String a0, int a1) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getClientBrand() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void clearDialog() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void showDialog(Dialog a0) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void sendServerLinks(List<ServerLink> a0) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getName() {
        return this.connection.getName();
    }

    @Override
    public void sendMessage(String a0) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void sendMessages(String[] a0) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void sendMessage(BaseComponent[] a0) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void sendMessage(BaseComponent a0) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Collection<String> getGroups() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void addGroups(String[] a0) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void removeGroups(String[] a0) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean hasPermission(String a0) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setPermission(String a0, boolean a1) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Collection<String> getPermissions() {
        throw new UnsupportedOperationException();
    }

    @Override
    public InetSocketAddress getAddress() {
        return this.connection.getAddress();
    }

    @Override
    public SocketAddress getSocketAddress() {
        return this.connection.getSocketAddress();
    }

    @Override
    public void disconnect(String a0) {
        this.connection.disconnect(a0);
    }

    @Override
    public void disconnect(BaseComponent[] a0) {
        this.connection.disconnect(a0);
    }

    @Override
    public void disconnect(BaseComponent a0) {
        this.connection.disconnect(a0);
    }

    @Override
    public boolean isConnected() {
        return this.connection.isConnected();
    }

    @Override
    public Connection.Unsafe unsafe() {
        return this.connection.unsafe();
    }
}
