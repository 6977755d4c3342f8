// Stand-in for an internal of Firebase (HeartBeatConsumer), used by ActionHandler; only the members it
// calls.
package heartbeat;

public interface HeartbeatSink {
}
