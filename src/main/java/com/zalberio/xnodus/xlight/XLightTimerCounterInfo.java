/*
 * Wraps one or more XLightTCItem objects and tags them with a type code chosen from the first
 * item's class. Both constructors go through parseItems, which turns null, empty or mixed input
 * into UNKNOWN with null data, and otherwise copies the array and picks the type. Each getAs
 * method returns a typed view only when the stored code matches and null otherwise, so callers can
 * try each in turn.
 */
package com.zalberio.xnodus.xlight;

public class XLightTimerCounterInfo {
    public final static int UNKNOWN           = 0;
    public final static int WRITE_COUNTER_CMD = 1;
    public final static int WRITE_TIMER_CMD   = 2;
    public final static int ADD_TIMER_VALUE_CMD = 3;
    public final static int READ_COUNTERS_DATA = 4;
    public final static int READ_TIMER_DATA = 5;

    public final int m_type;  //Type of info object.
    public final XLightTCItem[] m_data; //Info object.

    /**
     * A single item is wrapped in a one-element array, so a null item gives UNKNOWN.
     */
    public XLightTimerCounterInfo(XLightTCItem item){
        ParseResult pres = parseItems(new XLightTCItem[] {item});
        m_type = pres.type;
        m_data = pres.items;
    }

    public XLightTimerCounterInfo(XLightTCItem[] data){
        ParseResult pres = parseItems(data);
        m_type = pres.type;
        m_data = pres.items;
    }

    //Parse incoming XLightTCItem and set type.
    private ParseResult parseItems(XLightTCItem[] items) {
        if((items == null) || (items.length == 0) || (items[0] == null))
          return new ParseResult(UNKNOWN, null);
        
        //All XLightTCItems should be of the same type.
        for(int i=1; i < items.length; i++) {
            // Each later item must be of the first item's class or a subclass of it; a timer
            // command followed by counter data, or a null at any index past 0, gives UNKNOWN.
            if((items[i] == null) || (!items[0].getClass().isAssignableFrom(items[i].getClass())))
                return new ParseResult(UNKNOWN, null);
        }

        //Create the new XLightTCItem array    
        XLightTCItem itms[] = new XLightTCItem[items.length];
        // Copying means later stores into the caller's array leave m_data unchanged, though the
        // item objects themselves are shared.
        for (int i=0; i < items.length; i++) {
            itms[i] = items[i];
        }

        //Set the type.
        int type  = UNKNOWN;
        // Checks run in this order and the first match wins; if none matches, the type stays
        // UNKNOWN but the copied items are still kept and returned by getInfoObject.
        if(XLightCounterCmd.class.isAssignableFrom(items[0].getClass())) {
            type = WRITE_COUNTER_CMD;
        }
        else if( XLightTimerCmd.class.isAssignableFrom(items[0].getClass())) {
            type = WRITE_TIMER_CMD;
        }
        else if( XLightTimerAddValueCmd.class.isAssignableFrom(items[0].getClass())) {
            type = ADD_TIMER_VALUE_CMD;
        }
        else if( XLightTimerData.class.isAssignableFrom(items[0].getClass())) {
            type = READ_TIMER_DATA;
        }
        else if( XLightCounterData.class.isAssignableFrom(items[0].getClass())) {
            type = READ_COUNTERS_DATA;
        }

        return new ParseResult(type, itms);
    }

    /**
     * Only the first element is returned, and any further items are ignored.
     */
    public XLightCounterCmd getAsCounterCmd(){
        if(m_type == WRITE_COUNTER_CMD)
            return (XLightCounterCmd) m_data[0];
        return null;
    }

    /**
     * Each cast succeeds because parseItems accepted every element as the first one's class or a
     * subclass of it; a fresh array is built on each call.
     */
    public XLightCounterData[] getAsCountersData(){
        if(m_type == READ_COUNTERS_DATA) {
            //Create a new XLightCounterData array
            XLightCounterData itms[] = new XLightCounterData[m_data.length];
            for (int i=0; i < m_data.length; i++) {
                itms[i] = (XLightCounterData) m_data[i];
            }
            return itms;
        }
        return null;
    }

    public XLightTimerAddValueCmd getAsTimerAddValueCmd(){
        if(m_type == ADD_TIMER_VALUE_CMD)
            return (XLightTimerAddValueCmd) m_data[0];
        return null;
    }

    public XLightTimerCmd getAsTimerCmd(){
        if(m_type == WRITE_TIMER_CMD)
            return (XLightTimerCmd) m_data[0];
        return null;
    }

    public XLightTimerData getAsTimerData(){
        if(m_type == READ_TIMER_DATA)
            return (XLightTimerData) m_data[0];
        return null;
    }

    //Return the info object.
    public XLightTCItem[] getInfoObject(){
        // Returns the stored array itself, so it is null after rejected input, and writes to it
        // are seen by the getAs methods.
        return m_data;
    }

    private class ParseResult {
        public final int type;
        public final XLightTCItem items[];
        
        public  ParseResult(int type, XLightTCItem[] items) {
            this.type = type;
            this.items = items;
        }
    }
}
