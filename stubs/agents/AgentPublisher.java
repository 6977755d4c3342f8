// Stand-in for an internal of Firebase (user-agent publisher), used by ActionHandler; only the members it
// calls.
package agents;

public interface AgentPublisher {
}
