// Stand-in for an internal of Firebase (HeartBeatConsumer), used by ActionHandler; only the members it
// calls.
package app.transport;

public interface HeartbeatSink {
}
