/*
 * Streams XML from a Reader to an XmlListener without building a tree. parse alternates parseText,
 * which reads up to the next '<', and parseTag, which reads one tag token by token through
 * readUntil. An AppException ends the loop, either at end of input or when the first opened tag
 * closes. readUntil fills one shared buffer and decodes entities; inside a tag it also stops at a
 * space outside quotes, so parseTag sees the name and each attribute as separate tokens.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Hashtable;

public final class XmlParser {
    
    private Reader reader;
    private XmlListener listener;
    private String rootName = null;
    private StringBuffer buffer = new StringBuffer(16);
    
    public XmlParser(XmlListener listener) {
        this.listener = listener;
    }
    
    private String readUntil(int terminator) throws IOException, AppException {
        buffer.setLength(0);
        
        StringBuffer entity = null;
        boolean inEntity = false;
        // quote character of the quoted run being read, or 0
        int escaped = 0;
        int charCode = this.readChar();
        // End of input before any character throws AppException, which is how parse stops when the
        // stream ends.
        if(charCode == -1) {
            throw new AppException();
        }
        while (true) {
            if(charCode == -1) {
                break;
            }
            if(charCode == terminator && escaped == 0) {
                break;
            }
            if(charCode == 0x20 && escaped == 0 && terminator == 0x3E) {
                break;
            }
            switch(charCode){
                case 0x22:
                case 0x27:
                    // inside a tag a quote opens or closes a quoted run; it is copied, and parseTag strips it from the value
                    if(terminator == 0x3E) {
                        escaped = escaped == 0 ? charCode : escaped == charCode ? 0 : escaped;
                    }
                    break;
                // Decodes the five named entities and decimal "&#NN;" references. "&#65;" gives
                // 'A', and a number that fails to parse, such as "&#x41;", gives a space.
                case 0x26:
                    inEntity = true;
                    entity = new StringBuffer(6);
                    charCode = this.readChar();
                    continue;
                case 0x3B:
                    if(inEntity) {
                        inEntity = false;
                        String entityName = entity.toString();
                        if(entityName.equals("amp")) {
                            charCode = 0x26;
                        } else if(entityName.equals("apos")) {
                            charCode = 0x27;
                        } else if(entityName.equals("quot")) {
                            charCode = 0x22;
                        } else if(entityName.equals("gt")) {
                            charCode = 0x3E;
                        } else if(entityName.equals("lt")) {
                            charCode = 0x3C;
                        } else if(entity.length() > 0 && entity.charAt(0) == 0x23) {
                            try{
                                entity.deleteCharAt(0x0);
                                charCode = Integer.parseInt(entity.toString());
                            }catch(Exception exception){
                                charCode = 0x20;
                            }
                        }                            
                    }                                
            }
            if (!inEntity) {
                buffer.append((char)charCode);
            } else {
                entity.append((char)charCode);
            }
            charCode = this.readChar();
        }
        // The stopping character is kept unless it is '<' or '>', so a token split at a space ends
        // with that space. For the tag text a href="x y"> the calls return "a " and then href="x
        // y".
        if(charCode != 0x3C && charCode != 0x3E) {        
            buffer.append((char)charCode);
        }
        String returnString = buffer.toString();
        return returnString;
    }

    private int readChar() throws IOException {
        return reader.read();
    }    
    
    private void parseTag() throws IOException, AppException {
        boolean openTag = true;
        boolean closeTag = false;
        boolean endTag;
        int i = 0;
        String tagName = null;
        Hashtable attributes = null;
        // Each pass reads one token, and the first token is the tag name. A trailing space
        // (endTag) means another token follows.
        do{
            String noencode = XmlParser.this.readUntil(0x3E);
            int start = 0x0;
            int end = noencode.length();
            // a slash opens only a closing tag's name; a lone one ends a self-closing tag
            if(tagName == null && noencode.startsWith("/")) {
                openTag = false;
                start++;
            }
            // For "<br />" the tokens are "br " and "/", so both onStartTag and onEndTag fire.
            if(noencode.endsWith("/")) {
                closeTag = true;
                end--;
            }
            endTag = noencode.endsWith(" ");
            if(endTag) {
                end--;
            }
            String token = noencode.substring(start, end);
            if(tagName == null){
                tagName = token.toLowerCase();
                continue;
            }
            if(attributes == null) {
                attributes = new Hashtable();
            }
            i = token.length();
            int equalsPos = token.indexOf(0x3D);
            // A token without '=' ends the tag if it is the last one; otherwise it is skipped.
            if(equalsPos == -1) {
                if(!endTag) {                    
                    break;
                }
                continue;
            }
            
            String attrKey = token.substring(0, equalsPos);
            start = equalsPos + 1;
            // "key=" with nothing after it stores an empty value.
            if(start >= token.length()) {
                attributes.put(attrKey, "");
                continue;
            }
            // equalsPos and start are reused as the value's bounds, stepping inside a leading and
            // a trailing quote, so href="x y" stores x y under href.
            equalsPos = start;                
            char firstChar = token.charAt(start);
            if(firstChar == 0x22 || firstChar == 0x27) {
                equalsPos++;
            }
            start = i;
            firstChar = token.charAt(start-1);
            if(start > equalsPos && (firstChar == 0x22 || firstChar == 0x27)) {
                start--;
            }
            attributes.put(attrKey, token.substring(equalsPos, start));                            
        }while(endTag);        
        // Tags whose name starts with '?' are dropped without any listener call.
        if(tagName.startsWith("?")) {
            return;
        }
        String lowerCaseTagName = tagName.toLowerCase();
        // A tag without attributes passes a null map. Tag names are lowercased, but attribute keys
        // keep their case.
        if(openTag) {
            if(rootName == null) {
                rootName = lowerCaseTagName;
            }
            listener.onStartTag(lowerCaseTagName, attributes);
        }
        if(closeTag || !openTag) {
            listener.onEndTag();
            // Closing the root throws AppException, which ends parse even before end of input.
            if(rootName != null && lowerCaseTagName.equals(rootName)) {
                throw new AppException();
            }            
        }
    }
    
    private void parseText() throws IOException, AppException {
        String s = this.readUntil(0x3C);
        // Adjacent tags give an empty string here, because a '<' read first ends the run at once.
        listener.onText(s);
    }
    
    public final void parse(InputStream inputstream) throws IOException {
        // An InputStreamReader without a charset uses the platform's default encoding.
        this.parse(new InputStreamReader(inputstream));
    }    
    
    public final void parse(Reader reader) throws IOException {
        this.reader = reader;
        // Only AppException is caught, printed and treated as the end; IOException reaches the
        // caller.
        try{
            do{
                this.parseText();
                this.parseTag();
            }while(true);
        }catch(AppException exception){
            exception.printStackTrace();
        }
    }
}
