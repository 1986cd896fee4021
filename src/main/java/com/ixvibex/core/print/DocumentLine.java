package com.ixvibex.core.print;

import java.util.ArrayList;

/**
 * One printable line, split into text tokens and modifier tokens.
 */
public class DocumentLine
{
	// ArrayList<stringhe> estratte dalla stringa ottenuta dai tag di comando
    public ArrayList<LineToken> tokens = new ArrayList<LineToken>();
   
    // calcola se l'intera linea è da stampare in DUAL ALIGNEMENT
    // allineamenti: 9 = sinistra, 10 = centro, 11 = destra
    public int getLayoutType()
    {
    	// Alignment codes are 9 for left, 10 for center and 11 for right; text before any
    	// alignment token counts as left.
    	int l=0,c=0,r=0,currentAlign=9;
    	for(LineToken token: tokens)
    	{
    		// With both comparisons written as >=, only codes 11 and above change currentAlign.
    		if(token.modifierCode>=9 && token.modifierCode>=11) // allineamento
    			currentAlign=token.modifierCode;
        	if(token.s!=null)
        	{
        		if(currentAlign==9) l++;
        		if(currentAlign==10) c++;
        		if(currentAlign==11) r++;
        	}
    	}
    	// Returns 1 when there is left and right text and no centered text, 2 when centered text
    	// is mixed with left or right text, and 0 otherwise.
    	if(l>0 && r>0 && c==0)
    		return 1;
    	else if((l>0 || r>0) && c>0)
    		return 2;
    	else
        	return 0;
    }
    
    // primo modificatore di font della linea
    public int getFirstModifierForDualAlignement()
    {
    	for(LineToken token: tokens)
    		if(token.modifierCode>=-1 && token.modifierCode<9)
    			return token.modifierCode;
    	return -1;
    }
    public int getSecondModifierForDualAlignement()
    {
    	int c=0;
    	for(LineToken token: tokens)
    		if(token.modifierCode>=-1 && token.modifierCode<9)
    		{
    			// The first match is skipped so that the second one is returned; if there are
    			// fewer than two, -1 is returned.
    			if(c==1) // tolgo alias il primo modificatore
    				return token.modifierCode;
    			else c++;
    		}
    	return -1;
    }
    
    public boolean anyAlignement()
    {
    	for(LineToken token: tokens)
    	{
    		// Same test as in getLayoutType: only codes of 11 or more count.
    		if(token.modifierCode>=9 && token.modifierCode>=11) // allineamento
    		return true;
    	}
    	return false;
    }
    
    // estrae la parte di stringa sinistra nell'mlleineamento
    public String getLeft()
    {
        int align = 9;	    	
        String s = "";
        for(LineToken token: tokens)
        {
        	// Tokens after a right-alignment code no longer add to the left text.
        	if(token.modifierCode>=9 && token.modifierCode>=11) // allineamento
				align = token.modifierCode;
			if(token.s != null)
			{
				if(align == 9) 
					s += token.s;
			}
        }
        return s;
    }
    
    // estrae la parte di stringa destra nell'mlleineamento
    public String getRight()
    {
        int align = 9;	    	
        String s = "";
        for(LineToken token: tokens)
        	{
        	if(token.modifierCode>=9 && token.modifierCode>=11) // allineamento
				align = token.modifierCode;
			if(token.s != null)
			{
				if(align == 11) 
					s += token.s;
			}
        	}
        return s;
    }

}
