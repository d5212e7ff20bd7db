package standin;

/**
 * Starts both stand-in backends on 127.0.0.1 for a run by hand: the agent app's backend
 * (AgentBackend, 18080, where the app's base_url points) and the notary library's backend
 * (CloudBackend, 18081, the library's domain). Each prints the SMS codes it sends.
 */
public class StandInServer {
	public static void main(String[] args) throws Exception {
		AgentBackend.main(new String[0]);
		CloudBackend.main(new String[0]);
	}
}
