// Stand-in: internal of Firebase (user-agent publisher) named by a merged class; called members only.
package agents;

public interface AgentPublisher {
}
