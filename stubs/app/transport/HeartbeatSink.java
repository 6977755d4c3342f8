// Stand-in: internal of Firebase (HeartBeatConsumer) named by a merged class; called members only.
package app.transport;

public interface HeartbeatSink {
}
