/*
 * Parses one whitelist pattern into a URI and accepts a URL only when scheme, host, port and path
 * all match, checked in that order. The constructor normalises the pattern first, and the match
 * helpers rely on its placeholder scheme and wildcard flag.
 */
package com.gallato.childbrowser;

import java.net.URI;
import java.net.URISyntaxException;

public class WhiteListEntry
{
    private static final String ANY_SCHEME = "ANY-SCHEME";

    // format:  (scheme://)(*.)host(:port)(/path)
    //  path functions as "start with path"; "*." also accepts subdomains of host

    public static class WhiteListRecord{

    	private String pattern = null;
    	private String sortOrder = null;
    	/**
    	 * Building the entry only checks that the pattern parses; a bad pattern throws here.
    	 */
    	private WhiteListRecord(String _pattern){
    		pattern = _pattern;
    		WhiteListEntry entry =  new WhiteListEntry(_pattern);
    		sortOrder = null;
    	}
    }




    private boolean openPrefix = false;
    private URI uri = null;

    private WhiteListEntry(String pattern)
    {
        openPrefix = false;
        if(pattern == null) pattern = "";
        pattern = pattern.trim();

        if(pattern.indexOf("://") < 0)
        {
            pattern = ANY_SCHEME + "://" + pattern;
        }

        if(pattern.indexOf("://*.") >= 0)
        {
            openPrefix = true;
            pattern = pattern.replace("://*.", "://");
        }

        if(pattern.indexOf("@*.") >= 0)
        {
            openPrefix = true;
            pattern = pattern.replace("@*.", "@");
        }

        try
        {
            uri = new URI(pattern);
        }
        catch(URISyntaxException e)
        {
            throw new RuntimeException(e);
        }
    }

    private boolean matchScheme(URI test)
    {
        String scheme = uri.getScheme();
        return scheme.equals(ANY_SCHEME) || scheme.equalsIgnoreCase(test.getScheme());
    }

    private boolean matchHost(URI test)
    {
        if(test.getHost() == null)
            return false;
        String host = uri.getHost().toLowerCase();
        String testHost = test.getHost().toLowerCase();

        // The leading dot keeps "*.example.org" from accepting "badexample.org" while still taking
        // "a.example.org" and "example.org".
        return openPrefix ? testHost.equals(host) || testHost.endsWith("." + host) : testHost.equals(host);
    }

    private boolean matchPath(URI test)
    {
        String path = uri.getPath();
        // A bare "/" becomes empty so every path is accepted; other paths are plain string
        // prefixes.
        if(path.equals("/"))
            path = "";
        return test.getPath().startsWith(path);
    }

    private boolean matchPort(URI test)
    {
        int port = uri.getPort();

        // A pattern without a port accepts any port; port 80 also accepts a URL with no explicit
        // port, where getPort gives -1.
        return port < 0 || port == test.getPort() || port == 80 && test.getPort() < 0;
    }

    public boolean match(String test)
    {
        URI testUri;
        try{testUri = new URI(test.trim());}catch(URISyntaxException e){return false;}
        return matchScheme(testUri) && matchHost(testUri) && matchPort(testUri) && matchPath(testUri); 
    }

    public static boolean match(String pattern, String test)
    {
        WhiteListEntry entry =  new WhiteListEntry(pattern);
        return entry.match(test);
    }
}
