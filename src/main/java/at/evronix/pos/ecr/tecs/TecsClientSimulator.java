package at.evronix.pos.ecr.tecs;

import at.evronix.pos.ecr.GatewayProtocolBase;

import org.apache.log4j.Logger;

public class TecsClientSimulator extends GatewayProtocolBase {
    String res;

    TecsClientSimulatorResponse tr;

    /**
     * A single NUL byte is reported to the gateway as the message delimiter.
     */
    byte delimiter[] = {(byte) 0x00};
    Logger log = Logger.getLogger(TecsClientSimulator.class);


    @Override
    public String processInput(String req) {
        log.debug("TecsClientSimulator started...");
        log.debug("[REQ >>] " + req);

        log.debug("Evaluate request string for consistency...");

        tr = new TecsClientSimulatorResponse(req);
        tr.build();
        res = tr.getResponseString();

        log.debug("[RES <<] " + res);

        return res;
    }

    @Override
    public byte[] getDelimiter() {
        return delimiter;
    }


}
