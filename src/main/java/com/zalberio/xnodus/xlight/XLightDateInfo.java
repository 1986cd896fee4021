/*
 * Pairs an XLightDateItem with a type code chosen once, at construction, from its runtime class;
 * IXLight.date_enc_retrieve returns this type. The getAs methods cast only when the stored code
 * matches and otherwise return null, so callers either check type or null-check the result instead
 * of casting data themselves.
 */
package com.zalberio.xnodus.xlight;

/**
 * Container for a date item together with its detected type
 */
public class XLightDateInfo
{
    public static final int UNKNOWN = 0;
    public static final int SET_EXPIRATION_CMD = 1;
    public static final int SIGNED_DATE_CMD = 2;
    public static final int DATE_DATA = 3;
    public static final int CHALLENGE_DATA = 4;
    // member data
    public final int type;
    public final XLightDateItem data;

    // Constructor
    public XLightDateInfo(XLightDateItem data)
    {
        type = classifyItem(data);
        this.data = data;
    }

    // Private methods
    private int classifyItem(XLightDateItem data)
    {
        int type = UNKNOWN;

        // A null item is classed UNKNOWN, so every getAs method then returns null.
        if (data == null)
        {
            type = UNKNOWN;
            return type;
        }

        // isAssignableFrom also accepts subclasses, and the first matching branch wins, so a
        // subclass of XLightDateData is reported as DATE_DATA; any other XLightDateItem, including
        // new implementations, falls through to UNKNOWN.
        if (XLightDateSetExpirationCmd.class.isAssignableFrom(data.getClass()))
        {
            type = SET_EXPIRATION_CMD;
        }
        else if (XLightDateSignedDateCmd.class.isAssignableFrom(data.getClass()))
        {
            type = SIGNED_DATE_CMD;
        }
        else if (XLightDateData.class.isAssignableFrom(data.getClass()))
        {
            type = DATE_DATA;
        }
        else if (XLightDateChallenge.class.isAssignableFrom(data.getClass()))
        {
            type = CHALLENGE_DATA;
        }
        else
        {
            type = UNKNOWN;
        }

        return type;
    }

    /**
     * Returns null, not an exception, when the type is not CHALLENGE_DATA.
     */
    public XLightDateChallenge getAsChallengeData()
    {
        XLightDateChallenge dateChallengeData = null;

        if (type == CHALLENGE_DATA)
        {
            dateChallengeData = (XLightDateChallenge)data;
        }
        return dateChallengeData;
    }

    public XLightDateData getAsDateData()
    {
        XLightDateData dateData = null;

        if (type == DATE_DATA)
        {
            dateData = (XLightDateData)data;
        }
        return dateData;
    }

    public XLightDateSetExpirationCmd getAsSetExpirationCmd()
    {
        XLightDateSetExpirationCmd setExpirationCmd = null;

        if (type == SET_EXPIRATION_CMD)
        {
            setExpirationCmd = (XLightDateSetExpirationCmd)data;
        }
        return setExpirationCmd;
    }

    public XLightDateSignedDateCmd getAsSignedDateCmd()
    {
        XLightDateSignedDateCmd signedDateCmd = null;

        if (type == SIGNED_DATE_CMD)
        {
            signedDateCmd = (XLightDateSignedDateCmd)data;
        }
        return signedDateCmd;
    }
}
