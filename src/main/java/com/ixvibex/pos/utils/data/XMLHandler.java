/*
 * Parses an XML index of a data set with SAX and, in the same pass, builds a tree of nested model
 * objects and writes a reduced copy of the document through an XmlSerializer into a StringWriter.
 * startElement creates the model object for each container it recognizes, links it under the
 * current parent through the handler's current-object fields, and writes the start tag. characters
 * gathers text into currentValue, and endElement stores that text into the model, writes leaf
 * elements whole, then closes containers and clears their b* flags. The flags record which
 * containers are open and decide where an element with a shared name, such as Name or From,
 * belongs. After the DataSet end tag, the index-based getters read tables and columns from the
 * tree and writeFileXML saves the serialized copy as index.xml.
 */
package com.ixvibex.pos.utils.data;

import android.util.Log;
import android.util.Xml;

import com.ixvibex.pos.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xmlpull.v1.XmlSerializer;

public class XMLHandler extends DefaultHandler {


    /**
     * Element names compared against qName with String.equals, so matching is exact and
     * case-sensitive, and a prefixed qName matches none of them. The tag names written to the copy
     * are these same strings, since each write uses the qName that matched.
     */
    final String DATASET = "DataSet";
    final String DATA_SUPPLIER = "DataSupplier";
    final String MEDIA = "Media";
    final String NAME = "Name";
    final String LOCATION = "Location";
    final String ID = "ID";
    final String COMMENT = "Comment";

    final String TABLE = "Table";
    final String DESCRIPTION = "Description";
    final String URL = "URL";

    final String VARIABLELENGTH = "VariableLength";
    final String ALPHANUMERIC = "AlphaNumeric";
    final String MAXLENGTH = "MaxLength";

    final String VARIABLEPRIMARYKEY = "VariablePrimaryKey";
    final String VARIABLECOLUMN = "VariableColumn";

    final String NUMERIC = "Numeric";

    final String FOREIGNKEY = "ForeignKey";
    final String MAP = "Map";
    final String FROM = "From";
    final String TO = "To";
    final String REFERENCE = "References";

    final String DATE = "Date";

    final String FORMAT = "Format";
    final String ALIAS = "Alias";
    final String VERSION = "Version";
    final String DECIMALSYMBOL = "DecimalSymbol";
    final String DIGITGROUPINGSYMBOL = "DigitGroupingSymbol";
    final String RANGE = "Range";
    final String COLUMNDELIMITER = "ColumnDelimiter";
    final String RECORDDELIMITER = "RecordDelimiter";
    final String TEXTENCAPSULATOR = "TextEncapsulator";
    final String ACCURACY = "Accuracy";
    /**
     * Tag name of the table's encoding element; endElement writes it back as an empty element and
     * keeps its text only in Table.utf.
     */
    final String UTF = "UTF8";


    /**
     * Root of the model tree, created at each DataSet start tag. Every nested object in this file
     * is built on a fresh outer instance that is never linked into the tree, so parents and
     * children are joined only through the field assignments in startElement.
     */
    public class DataSet {
        DataSupplier dataSupplier;
        Version version;
        Media media;

        public DataSupplier getDataSupplier() {
            return dataSupplier;
        }

        public void setDataSupplier(DataSupplier dataSupplier) {
            this.dataSupplier = dataSupplier;
        }

        public void setMedia(Media media) {
            this.media = media;
        }

        public void setVersion(Version version) {
            this.version = version;
        }

        public Media getMedia() {
            return media;
        }

        public Version getVersion() {
            return version;
        }

        /**
         * Holds the text of the Version element, which endElement stores through dataSet.version.
         */
        class Version {
            String version;

            public String getVersion() {
                return version;
            }

            public void setVersion(String version) {
                this.version = version;
            }
        }

        /**
         * Its table list is the handler's own tableArrayList, attached at the first Table start;
         * it stays null if the Media holds no Table.
         */
        class Media {
            String name;
            ArrayList<Table> tableArrayList;

            public String getName() {
                return name;
            }

            public ArrayList<Table> getTableArrayList() {
                return tableArrayList;
            }

            /**
             * One Table element. Name and Description are stored here only while no VariableLength
             * is open, so the same element names inside the column layout go to the key or a
             * column instead.
             */
            class Table {
                String url;
                String name;
                String description;
                String utf;
                String decimalSymbol;
                String digitGroupingSymbol;
                Range range;
                VariableLength variableLength;

                public String getUrl() {
                    return url;
                }

                public String getName() {
                    return name;
                }

                public String getDescription() {
                    return description;
                }

                public String getUtf() {
                    return utf;
                }

                public String getDecimalSymbol() {
                    return decimalSymbol;
                }

                public String getDigitGroupingSymbol() {
                    return digitGroupingSymbol;
                }

                public Range getRange() {
                    return range;
                }

                public VariableLength getVariableLength() {
                    return variableLength;
                }

                public void setDescription(String description) {
                    this.description = description;
                }

                public void setDecimalSymbol(String decimalSymbol) {
                    this.decimalSymbol = decimalSymbol;
                }

                public void setDigitGroupingSymbol(String digitGroupingSymbol) {
                    this.digitGroupingSymbol = digitGroupingSymbol;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setRange(Range range) {
                    this.range = range;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public void setUtf(String utf) {
                    this.utf = utf;
                }

                public void setVariableLength(VariableLength variableLength) {
                    this.variableLength = variableLength;
                }

                /**
                 * Column layout of a table with delimited records. The column and foreign key
                 * lists are the handler's working lists for the current table; endElement swaps in
                 * new ones at the Table end, so this object keeps the lists it was given.
                 */
                class VariableLength {
                    String columnDelimiter;
                    String recordDelimiter;
                    String textEncapsulator;
                    ArrayList<VariableColumn> variableColumnArrayList;
                    VariablePrimaryKey variablePrimaryKey;
                    ArrayList<ForeignKey> foreignKeyArrayList;


                    public ArrayList<ForeignKey> getForeignKeyArrayList() {
                        return foreignKeyArrayList;
                    }

                    public ArrayList<VariableColumn> getVariableColumnArrayList() {
                        return variableColumnArrayList;
                    }

                    public VariablePrimaryKey getVariablePrimaryKey() {
                        return variablePrimaryKey;
                    }

                    public String getColumnDelimiter() {
                        return columnDelimiter;
                    }

                    public String getRecordDelimiter() {
                        return recordDelimiter;
                    }

                    public String getTextEncapsulator() {
                        return textEncapsulator;
                    }

                    public void setColumnDelimiter(String columnDelimiter) {
                        this.columnDelimiter = columnDelimiter;
                    }

                    public void setForeignKeyArrayList(ArrayList<ForeignKey> foreignKeyArrayList) {
                        this.foreignKeyArrayList = foreignKeyArrayList;
                    }

                    public void setRecordDelimiter(String recordDelimiter) {
                        this.recordDelimiter = recordDelimiter;
                    }

                    public void setTextEncapsulator(String textEncapsulator) {
                        this.textEncapsulator = textEncapsulator;
                    }

                    public void setVariableColumnArrayList(ArrayList<VariableColumn> variableColumnArrayList) {
                        this.variableColumnArrayList = variableColumnArrayList;
                    }

                    public void setVariablePrimaryKey(VariablePrimaryKey variablePrimaryKey) {
                        this.variablePrimaryKey = variablePrimaryKey;
                    }

                    /**
                     * One ForeignKey element; name and references are filled by endElement through
                     * the handler's foreignKey field while bForeignKey is set, and the alias parts
                     * while balias is set.
                     */
                    class ForeignKey {
                        String name;
                        String references;

                        Alias alias;

                        public String getName() {
                            return name;
                        }

                        public void setName(String name) {
                            this.name = name;
                        }

                        public String getReferences() {
                            return references;
                        }

                        public void setReferences(String references) {
                            this.references = references;
                        }

                        public Alias getAlias() {
                            return alias;
                        }

                        public void setAlias(Alias alias) {
                            this.alias = alias;
                        }

                        /**
                         * From and To of an Alias inside a ForeignKey; a From is stored here only
                         * while balias is set, while with bRange set it goes to the table's Range
                         * instead.
                         */
                        class Alias {
                            String from;
                            String to;

                            public String getFrom() {
                                return from;
                            }

                            public void setFrom(String from) {
                                this.from = from;
                            }

                            public String getTo() {
                                return to;
                            }

                            public void setTo(String to) {
                                this.to = to;
                            }
                        }
                    }

                    /**
                     * Primary key of the table, filled through
                     * table.variableLength.variablePrimaryKey while bPrimaryKey is set.
                     */
                    class VariablePrimaryKey {
                        String name;
                        String description;
                        AlphaNumeric alphaNumeric;

                        public void setName(String name) {
                            this.name = name;
                        }

                        public String getName() {
                            return name;
                        }

                        public String getDescription() {
                            return description;
                        }

                        public void setDescription(String description) {
                            this.description = description;
                        }

                        public AlphaNumeric getAlphaNumeric() {
                            return alphaNumeric;
                        }

                        public void setAlphaNumeric(AlphaNumeric alphaNumeric) {
                            this.alphaNumeric = alphaNumeric;
                        }
                    }

                    /**
                     * One column. Which of date, numeric and alphaNumeric is non-null depends on
                     * which type element the column held; isdate and isNumeric test exactly this,
                     * and a column with none of those elements leaves all three null.
                     */
                    class VariableColumn {
                        String name;
                        String description;
                        Date date;
                        Numeric numeric;
                        AlphaNumeric alphaNumeric;

                        public String getDescription() {
                            return description;
                        }

                        public void setDescription(String description) {
                            this.description = description;
                        }

                        public String getName() {
                            return name;
                        }

                        public void setName(String name) {
                            this.name = name;
                        }

                        public Date getDate() {
                            return date;
                        }

                        public void setDate(Date date) {
                            this.date = date;
                        }

                        public Numeric getNumeric() {
                            return numeric;
                        }

                        public void setNumeric(Numeric numeric) {
                            this.numeric = numeric;
                        }

                        public AlphaNumeric getAlphaNumeric() {
                            return alphaNumeric;
                        }

                        public void setAlphaNumeric(AlphaNumeric alphaNumeric) {
                            this.alphaNumeric = alphaNumeric;
                        }
                    }

                    /**
                     * Accuracy stays 0 when the Numeric element has no Accuracy, so getAccuracy
                     * gives 0 for that case and for a column without Numeric alike.
                     */
                    class Numeric {
                        int accuracy;

                        public int getAccuracy() {
                            return accuracy;
                        }

                        public void setAccuracy(int accuracy) {
                            this.accuracy = accuracy;
                        }
                    }

                    /**
                     * Format text of a Date column, read back by getDateFormat.
                     */
                    class Date {
                        String format;

                        public String getFormat() {
                            return format;
                        }

                        public void setFormat(String format) {
                            this.format = format;
                        }
                    }

                    /**
                     * Text column type; the same class serves both a column and the primary key.
                     */
                    class AlphaNumeric {
                        /** The longest text the column takes; 0 when its MaxLength is not given. */
                        int maxLength;
                    }

                }

                /**
                 * Only the From value of a Range is kept; other Range children match no branch and
                 * are neither stored nor written.
                 */
                class Range {
                    int from;

                    public int getFrom() {
                        return from;
                    }

                    public void setFrom(int from) {
                        this.from = from;
                    }
                }
            }

        }

        /**
         * Name, Location and Comment of the DataSupplier. Location and Comment are stored wherever
         * they occur, so a DataSupplier must have started first; otherwise dataSet.dataSupplier is
         * null and the NullPointerException leaves endElement, since it is not among the caught
         * types.
         */
        class DataSupplier {
            String name;
            String location;
            String comment;

            public String getComment() {
                return comment;
            }

            public void setComment(String comment) {
                this.comment = comment;
            }

            public String getLocation() {
                return location;
            }

            public void setLocation(String location) {
                this.location = location;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

        }
    }

    /**
     * Text of the element being read; reset to empty at every start tag and read by endElement. It
     * is null only before the first start tag.
     */
    String currentValue = null;
    /**
     * Model root built at the DataSet start; every getter reads through it, so none can be used
     * before a DataSet, Media and Table have been parsed.
     */
    DataSet dataSet;
    /**
     * Table opened last; the branches for table-level and VariableLength-level elements write into
     * it, so those elements must come after a Table start.
     */
    DataSet.Media.Table table;
    /**
     * Created once with the handler and never cleared, so every Table of every parse run with this
     * handler is appended, and getter index i follows document order.
     */
    ArrayList<DataSet.Media.Table> tableArrayList = new ArrayList<>();
    /**
     * Column opened last; Name, Description, Date, Numeric, AlphaNumeric, MaxLength, Format and
     * Accuracy inside a column go to it.
     */
    DataSet.Media.Table.VariableLength.VariableColumn variableColumn;
    /**
     * Columns of the current table in document order; a new list replaces it at the Table end, so
     * the next table starts empty while the finished table keeps this one.
     */
    ArrayList<DataSet.Media.Table.VariableLength.VariableColumn> variableColumnArrayList = new ArrayList<DataSet.Media.Table.VariableLength.VariableColumn>();
    /**
     * Working primary key; the table holds its own reference, so replacing this field at the
     * VariableLength end leaves the stored key in place.
     */
    DataSet.Media.Table.VariableLength.VariablePrimaryKey variablePrimaryKey;
    /**
     * ForeignKey opened last; References and the Alias parts go to it.
     */
    DataSet.Media.Table.VariableLength.ForeignKey foreignKey;
    /**
     * Foreign keys of the current table, swapped at the Table end in the same way as
     * variableColumnArrayList.
     */
    ArrayList<DataSet.Media.Table.VariableLength.ForeignKey> foreignKeyArrayList = new ArrayList<DataSet.Media.Table.VariableLength.ForeignKey>();

    /**
     * One serializer and one writer for the handler's life; setOutput at each DataSet start points
     * the serializer at the same writer again, so a second DataSet is appended after the first.
     */
    XmlSerializer xmlSerializer = Xml.newSerializer();
    StringWriter stringWriter = new StringWriter();

    /**
     * Open-container flags, each set at its start tag and cleared at its end tag, several only
     * when the inner flags are already clear. endElement and characters combine them to tell which
     * parent an element with a shared name belongs to.
     */
    boolean bDataSet = false;
    boolean bDataSupplier = false;
    boolean bMedia = false;
    boolean bTable = false;
    boolean bVariableLength = false;
    boolean bVariableColumn = false;
    boolean bPrimaryKey = false;
    boolean bForeignKey = false;
    boolean bDate = false;
    boolean bRange = false;
    boolean balias = false;

    /**
     * Writes whatever the serializer has passed into stringWriter to index.xml in the export
     * directory. Called after the DataSet end tag, the string holds the ended, flushed document;
     * called earlier, it holds only part of it. Errors are only printed, so the caller cannot tell
     * whether the file was written.
     */
    public void writeFileXML() {
        try {

            File sdCard = new File(Utils.getSDPath(), Utils.xml_export_directory);
            // mkdirs returns false when the directory already exists; the result is not checked,
            // so an existing directory is simply reused.
            sdCard.mkdirs();
            File file = new File(sdCard, "index.xml");
            // FileOutputStream without the append flag truncates an existing index.xml, so each
            // call replaces the earlier export.
            FileOutputStream out = new FileOutputStream(file);
            // getBytes() with no charset uses the platform default, which is UTF-8 on Android, the
            // same encoding the declaration names.
            out.write(stringWriter.toString().getBytes());
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * For each recognized container, creates its model object, links it under the current parent,
     * sets its flag and writes a newline and the start tag. Leaf elements are not written here,
     * because their text is only known at their end tag. Names that match no test are skipped
     * entirely, so their tags never reach the copy.
     */
    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        // Clearing here means a leaf's end tag sees only its own text, while a container's end tag
        // sees only the whitespace after its last child.
        currentValue = "";
        try {
            // DataSet is the root, so this also starts the output: it attaches the writer, turns
            // on indenting and writes the declaration before the root start tag.
            if (qName.equals(DATASET)) {
                dataSet = new DataSet();
                bDataSet = true;
                // Built on a fresh outer DataSet; setVersion links it to dataSet so the Version
                // end tag can store into it.
                DataSet.Version version = new DataSet().new Version();
                dataSet.setVersion(version);
                xmlSerializer.setOutput(stringWriter);
// start DOCUMENT
                xmlSerializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
                // A null standalone argument leaves the standalone attribute out of the XML
                // declaration.
                xmlSerializer.startDocument("UTF-8", null);
                // Newlines written as text put each following tag on its own line in the copy.
                xmlSerializer.text("\n");
                // The document type line is emitted as an XML comment holding that text, not as a
                // DOCTYPE declaration, so a parser of the copy reads no DTD reference from it.
                xmlSerializer.comment("DOCTYPE " + DATASET + " " + "SYSTEM \"gdpdu-01-09-2004.dtd\"");
                xmlSerializer.text("\n");
                xmlSerializer.startTag(null, qName);
            }
            if (qName.equals(DATA_SUPPLIER)) {
                // Needs dataSet from an earlier DataSet start; otherwise the NullPointerException
                // is not caught here and leaves startElement.
                DataSet.DataSupplier dataSupplier = new DataSet().new DataSupplier();
                dataSet.setDataSupplier(dataSupplier);
                dataSet.dataSupplier = dataSupplier;
                bDataSupplier = true;
                xmlSerializer.text("\n");
                xmlSerializer.startTag(null, qName);
            }
            // Media starts with a null table list; the Table starts below fill it.
            if (qName.equals(MEDIA)) {
                DataSet.Media media = new DataSet().new Media();
                dataSet.setMedia(media);
                bMedia = true;
                xmlSerializer.text("\n");
                xmlSerializer.startTag(null, qName);
            }
            if (qName.equals(TABLE)) {
                // Added to the shared table list at once, so the table is counted even if later
                // parts are missing. Assigning the list to media each time keeps
                // media.tableArrayList and tableArrayList the same object; a Table before any
                // Media start meets a null dataSet.media.
                table = new DataSet().new Media().new Table();
                tableArrayList.add(table);
                dataSet.media.tableArrayList = tableArrayList;
                bTable = true;
                xmlSerializer.text("\n");
                xmlSerializer.startTag(null, qName);
            }
            if (qName.equals(VARIABLELENGTH)) {
                // Attached to the current table, so a VariableLength before any Table start meets
                // a null table.
                DataSet.Media.Table.VariableLength variableLength = new DataSet().new Media().new Table().new VariableLength();
                table.setVariableLength(variableLength);
                bVariableLength = true;
                xmlSerializer.text("\n");
                xmlSerializer.startTag(null, qName);
            }
            if (qName.equals(VARIABLEPRIMARYKEY)) {
                // Stored in the table right away; a table without this element keeps a null key,
                // which getPrimaryKeyName turns into a null name.
                variablePrimaryKey = new DataSet().new Media().new Table().new VariableLength().new VariablePrimaryKey();
                table.variableLength.variablePrimaryKey = variablePrimaryKey;
                bPrimaryKey = true;
                xmlSerializer.text("\n");
                xmlSerializer.startTag(null, qName);

            }
            if (qName.equals(VARIABLECOLUMN)) {
                // Appended to the current table's working list, which is reattached to the table
                // each time, so after three VariableColumn starts in one table its list holds
                // those three columns in document order.
                variableColumn = new DataSet().new Media().new Table().new VariableLength().new VariableColumn();
                variableColumnArrayList.add(variableColumn);
                table.variableLength.variableColumnArrayList = variableColumnArrayList;
                bVariableColumn = true;
                xmlSerializer.text("\n");
                xmlSerializer.startTag(null, qName);
            }
            // Date attaches to variableColumn, the column opened last, so it must sit inside a
            // VariableColumn.
            if (qName.equals(DATE)) {
                DataSet.Media.Table.VariableLength.Date date = new DataSet().new Media().new Table().new VariableLength().new Date();
                variableColumn.date = date;
                bDate = true;
                xmlSerializer.text("\n");
                xmlSerializer.startTag(null, qName);
            }
            if (qName.equals(RANGE)) {
                // Range belongs to the table; bRange sends a following From to Range.from rather
                // than to an alias.
                DataSet.Media.Table.Range range = new DataSet().new Media().new Table().new Range();
                table.range = range;
                bRange = true;
                xmlSerializer.text("\n");
                xmlSerializer.startTag(null, qName);
            }
            if (qName.equals(NUMERIC)) {
                // Numeric sets no flag; its Accuracy is matched by name alone at the end tag.
                DataSet.Media.Table.VariableLength.Numeric numeric = new DataSet().new Media().new Table().new VariableLength().new Numeric();
                variableColumn.numeric = numeric;
                xmlSerializer.text("\n");
                xmlSerializer.startTag(null, qName);
            }
            if (qName.equals(FOREIGNKEY)) {
                // Same pattern as columns: appended to the working foreign key list, which is
                // reattached to the current table's VariableLength.
                foreignKey = new DataSet().new Media().new Table().new VariableLength().new ForeignKey();
                foreignKeyArrayList.add(foreignKey);
                table.variableLength.foreignKeyArrayList = foreignKeyArrayList;
                xmlSerializer.text("\n");
                bForeignKey = true;
                xmlSerializer.startTag(null, qName);

            }
            // The open container decides where an AlphaNumeric goes: the current column while
            // bVariableColumn is set, the primary key while bPrimaryKey is set. With neither flag
            // set, nothing is created and no tag is written.
            if (qName.equals(ALPHANUMERIC) && bVariableColumn) {
                DataSet.Media.Table.VariableLength.AlphaNumeric alphaNumeric = new DataSet().new Media().new Table().new VariableLength().new AlphaNumeric();
                variableColumn.alphaNumeric = alphaNumeric;
                xmlSerializer.text("\n");
                xmlSerializer.startTag(null, qName);
            }
            if (qName.equals(ALPHANUMERIC) && bPrimaryKey) {
                DataSet.Media.Table.VariableLength.AlphaNumeric alphaNumeric = new DataSet().new Media().new Table().new VariableLength().new AlphaNumeric();
                table.variableLength.variablePrimaryKey.alphaNumeric = alphaNumeric;
                xmlSerializer.text("\n");
                xmlSerializer.startTag(null, qName);
            }
            if (qName.equals(ALIAS)) {
                // Attaches to the ForeignKey opened last; balias makes the following From and To
                // land in this alias.
                DataSet.Media.Table.VariableLength.ForeignKey.Alias alias = new DataSet().new Media().new Table().new VariableLength().new ForeignKey().new Alias();
                foreignKey.alias = alias;
                balias = true;
                xmlSerializer.text("\n");
                xmlSerializer.startTag(null, qName);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores currentValue into the model field chosen by the element name and the open flags,
     * writes leaf elements whole (newline, start tag, text, end tag), and for containers writes a
     * newline and the end tag and clears the flag. A container's flag stays set while its own
     * leaves are handled and is cleared only at its own end tag.
     */
    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        try {
            // Leaf elements are written in one piece here because their text is complete only now;
            // the model must already hold the parent, or the field access throws.
            if (qName.equals(VERSION)) {
                dataSet.version.version = currentValue;
                xmlSerializer.text("\n");
                xmlSerializer.startTag(null, qName);
                xmlSerializer.text(currentValue);
                xmlSerializer.endTag(null, qName);
            }
            // Name is shared by several containers and the flags pick the owner. Inside
            // DataSupplier, bDataSupplier is set and bTable is clear, so only this branch matches;
            // inside a Table but outside VariableLength, bMedia is still set but bTable is too, so
            // the Table branch below matches instead.
            if (qName.equals(NAME) && bDataSupplier && !bTable) {
                dataSet.dataSupplier.name = currentValue;
                xmlSerializer.text("\n");
                xmlSerializer.startTag(null, qName);
                xmlSerializer.text(currentValue);
                xmlSerializer.endTag(null, qName);
            }
            // Location and Comment are matched by name alone and always go to the DataSupplier.
            if (qName.equals(LOCATION)) {
                dataSet.dataSupplier.location = currentValue;
                xmlSerializer.text("\n");
                xmlSerializer.startTag(null, qName);
                xmlSerializer.text(currentValue);
                xmlSerializer.endTag(null, qName);
            }
            if (qName.equals(COMMENT)) {
                dataSet.dataSupplier.comment = currentValue;
                xmlSerializer.text("\n");
                xmlSerializer.startTag(null, qName);
                xmlSerializer.text(currentValue);
                xmlSerializer.endTag(null, qName);
            }
            if (qName.equals(DATA_SUPPLIER)) {
                bDataSupplier = false;
                xmlSerializer.text("\n");
                xmlSerializer.endTag(null, qName);
            }
            // The Media's own Name comes before any Table; once bTable is set, names go to the
            // table or deeper.
            if (qName.equals(NAME) && bMedia && !bTable) {
                dataSet.media.name = currentValue;
                xmlSerializer.text("\n");
                xmlSerializer.startTag(null, qName);
                xmlSerializer.text(currentValue);
                xmlSerializer.endTag(null, qName);
            }
            // URL and the symbol elements below are matched by name alone and go to the table
            // opened last.
            if (qName.equals(URL)) {
                table.url = currentValue;
                xmlSerializer.text("\n");
                xmlSerializer.startTag(null, qName);
                xmlSerializer.text(currentValue);
                xmlSerializer.endTag(null, qName);
            }
            if (qName.equals(NAME) && bTable && !bVariableLength) {
                table.name = currentValue;
                xmlSerializer.text("\n");
                xmlSerializer.startTag(null, qName);
                xmlSerializer.text(currentValue);
                xmlSerializer.endTag(null, qName);
            }
            if (qName.equals(DESCRIPTION) && bTable && !bVariableLength) {
                table.description = currentValue;
                xmlSerializer.text("\n");
                xmlSerializer.startTag(null, qName);
                xmlSerializer.text(currentValue);
                xmlSerializer.endTag(null, qName);
            }
            // The UTF8 element is written as an empty element; its text is kept only in table.utf.
            if (qName.equals(UTF)) {
                table.utf = currentValue;
                xmlSerializer.text("\n");
                xmlSerializer.startTag(null, qName);
                xmlSerializer.endTag(null, qName);
            }
            if (qName.equals(DECIMALSYMBOL)) {
                table.decimalSymbol = currentValue;
                xmlSerializer.text("\n");
                xmlSerializer.startTag(null, qName);
                xmlSerializer.text(currentValue);
                xmlSerializer.endTag(null, qName);
            }
            if (qName.equals(DIGITGROUPINGSYMBOL)) {
                table.digitGroupingSymbol = currentValue;
                xmlSerializer.text("\n");
                xmlSerializer.startTag(null, qName);
                xmlSerializer.text(currentValue);
                xmlSerializer.endTag(null, qName);
            }
            // Integer.parseInt does not trim, so text such as " 5" throws NumberFormatException.
            // That is an IllegalArgumentException, caught at the end of this method, which ends
            // the call before the tag is written and leaves from at 0.
            if (qName.equals(FROM) && bRange) {
                table.range.from = Integer.parseInt(currentValue);
                xmlSerializer.text("\n");
                xmlSerializer.startTag(null, qName);
                xmlSerializer.text(currentValue);
                xmlSerializer.endTag(null, qName);
            }
            // Clearing bRange here means a later From, inside an Alias, is not taken as a range
            // value.
            if (qName.equals(RANGE) && !bVariableLength) {
                bRange = false;
                xmlSerializer.text("\n");
                xmlSerializer.endTag(null, qName);
            }
            if (qName.equals(COLUMNDELIMITER)) {
                table.variableLength.columnDelimiter = currentValue;
                xmlSerializer.text("\n");
                xmlSerializer.startTag(null, qName);
                xmlSerializer.text(currentValue);
                xmlSerializer.endTag(null, qName);
            }
            if (qName.equals(RECORDDELIMITER)) {
                table.variableLength.recordDelimiter = currentValue;
                xmlSerializer.text("\n");
                xmlSerializer.startTag(null, qName);
                xmlSerializer.text(currentValue);
                xmlSerializer.endTag(null, qName);
            }
            if (qName.equals(TEXTENCAPSULATOR)) {
                table.variableLength.textEncapsulator = currentValue;
                xmlSerializer.text("\n");
                xmlSerializer.startTag(null, qName);
                xmlSerializer.text(currentValue);
                xmlSerializer.endTag(null, qName);
            }
            if (qName.equals(NAME) && bPrimaryKey) {
                table.variableLength.variablePrimaryKey.name = currentValue;
                xmlSerializer.text("\n");
                xmlSerializer.startTag(null, qName);
                xmlSerializer.text(currentValue);
                xmlSerializer.endTag(null, qName);
            }
            if (qName.equals(DESCRIPTION) && bPrimaryKey) {
                table.variableLength.variablePrimaryKey.description = currentValue;
                xmlSerializer.text("\n");
                xmlSerializer.startTag(null, qName);
                xmlSerializer.text(currentValue);
                xmlSerializer.endTag(null, qName);
            }
            // Only a column's MaxLength is handled. The trim and the local catch make " 40 " give
            // 40 and "abc" give 0 without leaving the call, so unlike From and Accuracy the tag is
            // still written.
            if (qName.equals(MAXLENGTH) && bVariableColumn && variableColumn.alphaNumeric != null) {
                try {
                    variableColumn.alphaNumeric.maxLength = Integer.parseInt(currentValue.trim());
                } catch (NumberFormatException e) {
                    variableColumn.alphaNumeric.maxLength = 0;
                }
                xmlSerializer.text("\n");
                xmlSerializer.startTag(null, qName);
                xmlSerializer.text(currentValue);
                xmlSerializer.endTag(null, qName);
            }
            // This end tag follows without a newline, unlike the other container ends.
            if (qName.equals(ALPHANUMERIC)) {
                xmlSerializer.endTag(null, qName);
            }
            if (qName.equals(NUMERIC)) {
                xmlSerializer.text("\n");
                xmlSerializer.endTag(null, qName);
            }
            // A column's Name and Description are told apart from the table's by bVariableColumn;
            // the table branches above need bVariableLength clear, which it is not inside a
            // column.
            if (qName.equals(NAME) && bVariableColumn) {
                variableColumn.name = currentValue;
                xmlSerializer.text("\n");
                xmlSerializer.startTag(null, qName);
                xmlSerializer.text(currentValue);
                xmlSerializer.endTag(null, qName);
            }
            if (qName.equals(DESCRIPTION) && bVariableColumn) {
                variableColumn.description = currentValue;
                xmlSerializer.text("\n");
                xmlSerializer.startTag(null, qName);
                xmlSerializer.text(currentValue);
                xmlSerializer.endTag(null, qName);
            }
            // Format is matched by name alone and needs the current column to have a Date, or the
            // NullPointerException leaves this method uncaught.
            if (qName.equals(FORMAT)) {
                variableColumn.date.format = currentValue;
                xmlSerializer.text("\n");
                xmlSerializer.startTag(null, qName);
                xmlSerializer.text(currentValue);
                xmlSerializer.endTag(null, qName);
            }
            // As with From, text that parseInt rejects is caught below as an
            // IllegalArgumentException, leaving accuracy at 0 and the tag unwritten.
            if (qName.equals(ACCURACY)) {
                variableColumn.numeric.accuracy = Integer.parseInt(currentValue);
                xmlSerializer.text("\n");
                xmlSerializer.startTag(null, qName);
                xmlSerializer.text(currentValue);
                xmlSerializer.endTag(null, qName);
            }
            // The key closes only while no column is open; bPrimaryKey then stays clear for the
            // column branches that follow.
            if (qName.equals(VARIABLEPRIMARYKEY) && !bVariableColumn) {
                bPrimaryKey = false;
                xmlSerializer.text("\n");
                xmlSerializer.endTag(null, qName);
            }
            // Clearing bVariableColumn is what lets the VariableLength end test below pass.
            if (qName.equals(VARIABLECOLUMN) && bVariableColumn) {
                bVariableColumn = false;
                xmlSerializer.text("\n");
                xmlSerializer.endTag(null, qName);
            }
            // bForeignKey alone picks this Name, since the table branches need bVariableLength
            // clear.
            if (qName.equals(NAME) && bForeignKey) {
                foreignKey.name = currentValue;
                xmlSerializer.text("\n");
                xmlSerializer.startTag(null, qName);
                xmlSerializer.text(currentValue);
                xmlSerializer.endTag(null, qName);
            }
            if (qName.equals(REFERENCE)) {
                foreignKey.references = currentValue;
                xmlSerializer.text("\n");
                xmlSerializer.startTag(null, qName);
                xmlSerializer.text(currentValue);
                xmlSerializer.endTag(null, qName);
            }
            // A From with both bRange and balias clear matches neither branch and is dropped from
            // the model and the copy.
            if (qName.equals(FROM) && balias) {
                foreignKey.alias.from = currentValue;
                xmlSerializer.text("\n");
                xmlSerializer.startTag(null, qName);
                xmlSerializer.text(currentValue);
                xmlSerializer.endTag(null, qName);
            }
            if (qName.equals(TO) && balias) {
                foreignKey.alias.to = currentValue;
                xmlSerializer.text("\n");
                xmlSerializer.startTag(null, qName);
                xmlSerializer.text(currentValue);
                xmlSerializer.endTag(null, qName);
            }
            if (qName.equals(ALIAS)) {
                balias = false;
                xmlSerializer.text("\n");
                xmlSerializer.endTag(null, qName);
            }
            // bDate is cleared here; the Format branch above tests only the element name.
            if (qName.equals(DATE)) {
                bDate = false;
                xmlSerializer.text("\n");
                xmlSerializer.endTag(null, qName);
            }
            if (qName.equals(FOREIGNKEY) && bForeignKey) {
                bForeignKey = false;
                xmlSerializer.text("\n");
                xmlSerializer.endTag(null, qName);
            }
            // VariableLength closes only when no column or foreign key is still open, and clearing
            // bVariableLength is what lets the Table end below pass.
            if (qName.equals(VARIABLELENGTH) && !bVariableColumn && !bForeignKey) {
                // Replaces the working key; the finished table keeps its own reference.
                variablePrimaryKey = new DataSet().new Media().new Table().new VariableLength().new VariablePrimaryKey();
                bVariableLength = false;
                xmlSerializer.text("\n");
                xmlSerializer.endTag(null, qName);
            }
            if (qName.equals(TABLE) && !bVariableLength) {
                // New lists so the next table's columns and keys do not join this one's; the
                // finished table keeps the old lists.
                variableColumnArrayList = new ArrayList<DataSet.Media.Table.VariableLength.VariableColumn>();
                foreignKeyArrayList = new ArrayList<DataSet.Media.Table.VariableLength.ForeignKey>();

                bTable = false;
                xmlSerializer.text("\n");
                xmlSerializer.endTag(null, qName);
            }
            // Media closes only once the last Table has closed and cleared bTable.
            if (qName.equals(MEDIA) && !bTable) {
                bMedia = false;
                xmlSerializer.text("\n");
                xmlSerializer.endTag(null, qName);
            }
            // Ends the root, closes the document and flushes the serializer so stringWriter holds
            // the whole copy for writeFileXML.
            if (qName.equals(DATASET)) {
                bDataSet = false;
                xmlSerializer.text("\n");
                xmlSerializer.endTag(null, qName);
                xmlSerializer.endDocument();
                xmlSerializer.flush();
            }
        } catch (IOException e) {
            // Errors are printed and the call returns normally, so parsing goes on with the next
            // event; the branches after the failing one in this call are skipped.
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call appends to currentValue, which is cleared at every start tag, so a text node that
     * a parser splits across several calls reaches endElement whole. Every branch
     * stores the same thing, so the flag checks only decide whether text outside all tracked
     * elements is kept. Whitespace between tags also lands here, so a leaf end tag reads the text
     * seen since the last start tag.
     */
    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        // Inside DataSet, this test or the next takes the text unless DataSupplier and Table are
        // both open, so the later tests only come into play then or outside DataSet.
        if (bDataSet && !bDataSupplier) {
            currentValue += new String(ch, start, length);

        } else if (bDataSupplier && !bTable) {
            currentValue += new String(ch, start, length);
        } else if (bMedia && !bTable) {
            currentValue += new String(ch, start, length);
        } else if (bTable && !bDataSupplier) {
            currentValue += new String(ch, start, length);
        } else if (bTable && !bVariableLength) {
            currentValue += new String(ch, start, length);
        } else if (bVariableLength && (!bPrimaryKey || !bVariableColumn)) {
            currentValue += new String(ch, start, length);
        } else if (bPrimaryKey && !bVariableColumn) {
            currentValue += new String(ch, start, length);
        } else if (bVariableColumn && !bPrimaryKey) {
            currentValue += new String(ch, start, length);
        } else if (bVariableColumn && bDate) {
            currentValue += new String(ch, start, length);
        } else if (bForeignKey && !bVariableColumn) {
            currentValue += new String(ch, start, length);
        } else if (bForeignKey && balias) {
            currentValue += new String(ch, start, length);
        }
    }

    /** The index of the table with this name (as getTableName gives it), or -1. */
    public int findTableIndexByName(String name) {
        // Compares with equals on the stored name, so the match is exact and case-sensitive and
        // the first of duplicate names wins; a table without a Name reached before a match makes
        // the call throw.
        for (int i = 0; i < getTableArrayListSize(); i++)
            if (getTableName(i).equals(name))
                return i;
        return -1;
    }

    /** The MaxLength of the text column j of table i; 0 when the column gives none. */
    public int getMaxLength(int i, int j) {
        // ArrayList.get throws IndexOutOfBoundsException for an i or j out of range, and a table
        // without VariableLength throws NullPointerException.
        DataSet.Media.Table.VariableLength.AlphaNumeric alphaNumeric =
                dataSet.media.tableArrayList.get(i).variableLength.variableColumnArrayList.get(j).alphaNumeric;
        return alphaNumeric == null ? 0 : alphaNumeric.maxLength;
    }

    /**
     * Index i follows the document order of the Table elements; the result is null when the table
     * had no Name.
     */
    public String getTableName(int i) {
        return dataSet.media.tableArrayList.get(i).name;
    }

    public String getTableUrl(int i) {
        return dataSet.media.tableArrayList.get(i).url;
    }

    public String getTableDecimalSymbol(int i) {
        return dataSet.media.tableArrayList.get(i).decimalSymbol;
    }

    public String getTableDigitGroupingSymbol(int i) {
        return dataSet.media.tableArrayList.get(i).digitGroupingSymbol;
    }

    /**
     * These three need the table to have a VariableLength; the delimiters come back exactly as
     * gathered, untrimmed.
     */
    public String getVariableLengthColumnDelimiter(int i) {
        return dataSet.media.tableArrayList.get(i).variableLength.columnDelimiter;
    }

    public String getVariableLengthRecordDelimiter(int i) {
        return dataSet.media.tableArrayList.get(i).variableLength.recordDelimiter;
    }

    public String getVariableLengthTextEncapsulator(int i) {
        return dataSet.media.tableArrayList.get(i).variableLength.textEncapsulator;
    }

    /**
     * Any failure along the chain, such as a table without VariableLength or without a key, is
     * logged and gives null instead of an exception.
     */
    public String getPrimaryKeyName(int i){
        String name = null;
        try {
            name = dataSet.media.tableArrayList.get(i).variableLength.variablePrimaryKey.name;
        }catch(Exception e){
            Log.d("XML","cannot find primary key for table "+dataSet.media.tableArrayList.get(i).getName());
        }
        return name;
    }
    public String getVariableColumnName(int i, int j) {
        return dataSet.media.tableArrayList.get(i).variableLength.variableColumnArrayList.get(j).name;
    }

    /**
     * Gives 0 both when the column has no Numeric and when its Numeric has no Accuracy.
     */
    public int getAccuracy(int i, int j) {
        DataSet.Media.Table.VariableLength.Numeric numeric = dataSet.media.tableArrayList.get(i).variableLength.variableColumnArrayList.get(j).numeric;
        if (numeric == null) {
            return 0;
        }
        return numeric.accuracy;
    }

    /**
     * Gives null when the column has no Date, and also when its Date had no Format.
     */
    public String getDateFormat(int i, int j) {
        DataSet.Media.Table.VariableLength.Date date = dataSet.media.tableArrayList.get(i).variableLength.variableColumnArrayList.get(j).date;
        if(date == null){
            return null;
        }
        return date.format;
    }

    /**
     * Needs a parsed Media with at least one Table; before that the list or dataSet is null and
     * this throws.
     */
    public int getTableArrayListSize() {
        return dataSet.media.tableArrayList.size();
    }

    /**
     * The list stays null for a table whose VariableLength has no VariableColumn, and the call
     * then throws.
     */
    public int getVariableColumnArrayListSize(int i) {
        return dataSet.media.tableArrayList.get(i).variableLength.variableColumnArrayList.size();
    }

    /**
     * True exactly when a Numeric element started inside this column.
     */
    public boolean isNumeric(int i, int j) {
        return dataSet.media.tableArrayList.get(i).variableLength.variableColumnArrayList.get(j).numeric !=null;
    }

    /**
     * True exactly when a Date element started inside this column; a column can be neither, as
     * with an AlphaNumeric column.
     */
    public boolean isdate(int i, int j) {
        return dataSet.media.tableArrayList.get(i).variableLength.variableColumnArrayList.get(j).date !=null;
    }


}
