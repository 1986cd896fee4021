package at.evronix.pos.ecr.zvt;

/**
 * Notified of each intermediate status (04 FF) the terminal sends while a command runs.
 */
public interface IntermediateStatusInformationListener {

    void intermediateStatusInformation(IntermediateStatusInformation status);
}
