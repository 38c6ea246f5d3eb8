/*
 * Parses a crawled document set into a term-document matrix and registers the result as an
 * IndexedCollection under collectionName. A WgetWebCrawlContext, created lazily from the input
 * file and input directory, supplies the documents, their IDs and the URL mapper. Representation
 * builders, and any classifiers that are ParsingListeners, listen to an HTML parser that uses the
 * shared filter chain. Once every document is parsed, the listeners are told the collection is
 * complete, the builder matrices are weighted and summed, classifications are attached,
 * transformations are applied, and the result is registered and optionally serialized. The three
 * names must be set before addRepresentationBuilder or performTask, because both call setup.
 */
package idl.tmt.tasks;

import idl.tmt.ConfigurationException;
import idl.tmt.ToolkitEnvironment;
import idl.tmt.classification.ClassificationBuilder;
import idl.tmt.classification.DocumentClassification;
import idl.tmt.documentparsing.DocumentParser;
import idl.tmt.documentparsing.HTMLDocumentParser;
import idl.tmt.documentparsing.InvalidParameterException;
import idl.tmt.documentparsing.ParsingListener;
import idl.tmt.documentparsing.TextDocumentParser;
import idl.tmt.documentparsing.filters.ChainedFilter;
import idl.tmt.documentparsing.filters.Filter;
import idl.tmt.documentsource.DocumentProvider;
import idl.tmt.documentsource.webcrawl.WgetWebCrawlContext;
import idl.tmt.representation.BagOfWordsRepresentationBuilder;
import idl.tmt.representation.IndexedCollection;
import idl.tmt.representation.RepresentationBuilder;
import idl.tmt.representation.TermList;
import idl.tmt.representation.matrix.TmtMatrix;
import idl.tmt.representation.transformations.CollectionTransformation;
import idl.tmt.util.SerializationUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Defines all tasks related to the creating the term-doc matrix
 * e.g. input of text files and representation building
 */
public class IndexingTask implements ToolkitTask
{
    /**
     * Every filter added through addParseFilter joins this one chain, which performTask hands to
     * the parser as its word filter.
     */
    private ChainedFilter filters = new ChainedFilter();

    private String collectionName;
    private String inputFileName;
    private String inputDirName;

    /**
     * Package-private and false by default, so the collection is only saved when requested.
     */
    boolean saveToFile;

    /**
     * Created once by setup and reused; it provides the document count, the document provider, and
     * the ID and URL mappers.
     */
    private WgetWebCrawlContext wgetWcc;
    /**
     * Order matters: the first builder's term list becomes the collection's, and matrices are
     * summed in this order.
     */
    private LinkedList representationBuilders = new LinkedList();
    private LinkedList collectionTransformations = new LinkedList();
    /**
     * Holds ClassificationBuilders; those that are also ParsingListeners additionally receive
     * parse events.
     */
    private LinkedList classifiers = new LinkedList();
    /**
     * Passed to every bag-of-words builder that asks to share a term list; the other bag-of-words
     * builders each get a new TermList.
     */
    private TermList sharedTermList = new TermList();

    /**
     * E.g. collection "news" is saved to the output dir + "/news.indexedCollection.dat".
     */
    public static final String INDEXED_COLLECTION_SUFFIX = ".indexedCollection.dat";

    /**
     * Leaves the three names null; they must be set through setters before setup runs.
     */
    public IndexingTask()
    {
    }

    /**
     * @param collectionName
     * @param inputFileName
     * @param inputDirName
     */
    public IndexingTask(String collectionName, String inputFileName, String inputDirName)
    {
        this.collectionName = collectionName;
        this.inputFileName = inputFileName;
        this.inputDirName = inputDirName;
    }

    /**
     * @param collectionName The collectionName to set.
     */
    public void setCollectionName(String collectionName)
    {
        this.collectionName = collectionName;
    }

    /**
     * @return Returns the collectionName.
     */
    public String getCollectionName()
    {
        return collectionName;
    }

    /**
     * @param inputDirName The inputDirName to set.
     */
    public void setInputDirName(String inputDirName)
    {
        this.inputDirName = inputDirName;
    }

    /**
     * @return Returns the inputDirName.
     */
    public String getInputDirName()
    {
        return inputDirName;
    }

    /**
     * @param inputFileName The inputFileName to set.
     */
    public void setInputFileName(String inputFileName)
    {
        this.inputFileName = inputFileName;
    }

    /**
     * @return Returns the inputFileName.
     */
    public String getInputFileName()
    {
        return inputFileName;
    }

    /**
     * @return  returns the chained filter for this indexing task
     */
    public ChainedFilter getFilters()
    {
        return filters;
    }

    /* (non-Javadoc)
     * @see idl.tmt.tasks.ToolkitTask#performTask()
     */
    public void performTask() throws Exception
    {
        // Creates the crawl context unless addRepresentationBuilder already did, and throws
        // ConfigurationException if any of the three names is null.
        setup();
        DocumentParser parser = new HTMLDocumentParser(wgetWcc.getDocumentIDMapper());
        try
        {
            // If the parser rejects the filter parameter, the error is only printed and indexing
            // continues.
            parser.setParameter(TextDocumentParser.WORD_FILTER_PROP, filters);
        }
        catch (InvalidParameterException e1)
        {
            e1.printStackTrace();
        }
        // Builders are attached before classifiers; the cast means each builder must also be a
        // ParsingListener, or a ClassCastException is thrown.
        Iterator rbIt = representationBuilders.iterator();
        while (rbIt.hasNext())
        {
            ParsingListener pl = (ParsingListener) rbIt.next();
            parser.addParsingListener(pl);
        }
        
        Iterator classIt = classifiers.iterator();
        while (classIt.hasNext())
        {
            Object next = classIt.next();
            // Classifiers that are not listeners receive no parse events but still contribute
            // their classification later.
            if (next instanceof ParsingListener)
            {
                parser.addParsingListener((ParsingListener)next);
            }
        }
        DocumentProvider dp = wgetWcc.getDocumentProvider();
        int counter = 0;
        System.out.println("parsing documents:");
        while (dp.hasMoreDocuments())
        {
            File nextDoc = dp.getNextDocument();
            // IDs come from the same mapper that is later stored in the collection, so parse
            // events and the collection use the same document IDs.
            int docID = wgetWcc.getDocumentIDMapper().getDocID(nextDoc);
            try
            {
                Reader reader = new BufferedReader(new FileReader(nextDoc));
                parser.parseDocument(docID, reader);
                reader.close();
            } catch (IOException e)
            {
                // An unreadable document is reported and skipped; the progress counter still
                // advances.
                System.err.println(e.toString());
            }
            counter++;
            // The larger interval is tested first, so document 500 ends the line, document 50
            // prints ". ", and every other tenth document prints ".".
            if (counter%500 == 0)
                System.out.println(".");
            else if (counter%50 == 0)
                System.out.print(". ");
            else if (counter%10 == 0)
                System.out.print(".");
        }
        System.out.println(" done.");
        // All listeners are told the collection is complete before any representation or
        // classification is read below.
        rbIt = representationBuilders.iterator();
        while (rbIt.hasNext())
        {
            ((ParsingListener) rbIt.next()).documentCollectionComplete();
        }
        classIt = classifiers.iterator();
        while (classIt.hasNext())
        {
            Object next =  classIt.next();
            if (next instanceof ParsingListener)
            {
                ((ParsingListener)next).documentCollectionComplete();
            }
        }
        rbIt = representationBuilders.iterator();
        // With no builders, both stay null and are passed as null into the IndexedCollection.
        TmtMatrix mat = null;
        TermList termList= null;
        System.out.print("Combining Representations...");
        while (rbIt.hasNext())
        {
            RepresentationBuilder thisBuilder = (RepresentationBuilder)rbIt.next();
            double thisWeight = thisBuilder.getWeight();
            TmtMatrix thisM = thisBuilder.getRepresentation();
            // A weight of exactly 1.0 skips the multiply; e.g. weights 1.0 and 0.5 yield M1 +
            // 0.5·M2.
            if (thisWeight != 1.0)
                thisM = thisM.scalarMultiply(thisWeight);
            if (mat == null)
                mat = thisM;
            else
                mat = mat.addMatrix(thisM);
            // Only the first builder's term list is kept; later builders' lists are ignored.
            if (termList==null)
            {
                termList = thisBuilder.getTermList();   
            }
        }
        System.out.println(" done.");
        System.out.print("Cleaning up representation builders...");
        rbIt = representationBuilders.iterator();
        // Cleanup runs only after every representation has been read and combined.
        while (rbIt.hasNext())
            ((RepresentationBuilder)rbIt.next()).cleanup();
        System.out.println(" done.");
        IndexedCollection ic = new IndexedCollection(termList,
                                                wgetWcc.getDocumentIDMapper(),
                                                wgetWcc.getURLMapper(),
                                                mat);
        // Classifications are attached before the transformations run, so transformations see the
        // complete collection.
        classIt = classifiers.iterator();
        while (classIt.hasNext())
        {
            // addClassifier accepts only ClassificationBuilders, so this cast holds for every
            // entry.
            ClassificationBuilder next =  (ClassificationBuilder)(classIt.next());
            DocumentClassification dc = next.getClassification();
            ic.addDocumentClassification(dc);
        }
        System.out.println("Applying Collection Transformations:");
        Iterator transIt = collectionTransformations.iterator();
        while (transIt.hasNext())
        {
            CollectionTransformation trans = (CollectionTransformation) transIt.next();
            System.out.print("\t" + trans.toString());
            trans.transformCollection(ic);
            System.out.println(" " + trans.getStatus());
        }
        System.out.println(" done.");
        ToolkitEnvironment env = ToolkitEnvironment.getInstance();
        // Registered under collectionName, which ClusteringTask and AnalysisTask use to look it
        // up.
        env.addCollection(collectionName, ic);
        if (saveToFile)
        {
            System.out.print("Saving indexed collection " + collectionName + " ...");
            SerializationUtil.writeObject(ic, env.getOutputDir() + "/" + collectionName +
                    INDEXED_COLLECTION_SUFFIX);
            System.out.println("done.");
        }
    }

    /**
     * @param filter The filter to add to the IndexingTask
     */
    public void addParseFilter(Filter filter)
    {
        filters.addFilter(filter);
    }

    /**
     * 
     * @param builder The classifier to add to the indexing task
     */
    public void addClassifier(ClassificationBuilder builder)
    {
        classifiers.add(builder);
    }
    
    /**
     * @param builder The Representation builder to add to the indexing task
     */
    public void addRepresentationBuilder(RepresentationBuilder builder) throws ConfigurationException
    {
        // The builder needs the document count immediately, so the three names must be set before
        // the first builder is added.
        setup();
        builder.setNumDocuments(wgetWcc.documentCount());
        if (builder instanceof BagOfWordsRepresentationBuilder)
        {
            BagOfWordsRepresentationBuilder bowBuilder =
                (BagOfWordsRepresentationBuilder) builder; 
            // Builders that share all receive sharedTermList.
            if (bowBuilder.isShareTermlist())
                bowBuilder.setTermList(sharedTermList);
            else
                bowBuilder.setTermList(new TermList());
        }
        representationBuilders.add(builder);
    }

    /**
     * @param trans The transformation to add to the IndexingTask
     */
    public void addTransformation(CollectionTransformation trans)
    {
        collectionTransformations.add(trans);
    }

    /**
     * Sets up the web-crawl context for this indexing task
     *
     */
    private void setup() throws ConfigurationException
    {
        // Runs at most once; names changed after the context exists do not affect it.
        if (wgetWcc != null)
            return;
        else if (collectionName != null && inputDirName != null && inputFileName != null)
        {
            try
            {
                wgetWcc = new WgetWebCrawlContext(new File(inputFileName), new File(inputDirName));
            } catch (Exception e)
            {
                // Any failure while creating the context is wrapped, keeping the original
                // exception as the cause.
                throw new ConfigurationException("Error creating WgetWebCrawlContext",e);
            }
        }
        else
            throw new ConfigurationException("IndexingTask fields not initialized: collectionName, inputDirNam or inputFileName");
    }

    /**
     * @param saveToFile whether the indexed collection is saved to disk
     */
    public void setSaveToFile(boolean saveToFile)
    {
        this.saveToFile = saveToFile;
    }
    
    /**
     * @return The string representation of the indexing task
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        // Labelled "name" but shows collectionName; classifiers are not listed.
        sb.append("IndexingTask: name=").append(collectionName);
        sb.append(" inputFile=").append(inputFileName);
        sb.append(" inputDir=").append(inputDirName);
        sb.append(" saveToFile=").append(saveToFile);
        sb.append("\nFilters:\n");
        sb.append(filters.toString());
        sb.append("\nRepresenatationBuilders:\n");
        Iterator it = representationBuilders.iterator();
        while (it.hasNext())
            sb.append("\t").append(it.next().toString()).append("\n");
        sb.append("Transformations:\n");
        it = collectionTransformations.iterator();
        while (it.hasNext())
            sb.append("\t").append(it.next().toString()).append("\n");
        sb.append("\nsharedTermList:\n").append(sharedTermList);
        return sb.toString();
    }
}
