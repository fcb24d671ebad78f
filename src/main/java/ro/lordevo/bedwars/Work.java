/*
 * A standalone program that downloads web pages line by line and prints selected fragments to
 * standard output. It first lists product links and names from a listing page, then prints image
 * links, price, description and meta lines from one product page, then scans a second page for
 * lines holding a marker. Each method opens its own stream, filters lines by substring matches,
 * and closes the reader once the page has been read to the end.
 */
package ro.lordevo.bedwars;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

public class Work {
	public static void main(String[] args) throws IOException {
		URL oracle = new URL("https://shop.example/brand/20-citroen");
		BufferedReader in = new BufferedReader(new InputStreamReader(oracle.openStream()));
		String inputLine;
		int lineNumber = 0;
		int count=0;
        while ((inputLine = in.readLine()) != null) {
        	lineNumber++;
        	// Only lines after the first 3000 are examined.
        	if (lineNumber > 3000) {
        		if (inputLine.contains("<h3 class=\"h3 product-title\"><a href=\"")) {
        			count++;
            		// Parsing trace: for a line ending in href="X.html">Name</a></h3>, ".html"
            		// becomes "#", the text before "#" minus the leading indent and tag gives X,
            		// and the text after "#" minus the closing tags and the quote-bracket gives
            		// Name, printed as "1 - X + Name"; the extra "#" with limit -1 keeps index 1
            		// present even without ".html".
            		System.out.println(count+" - "+inputLine.replace(".html", "#").split("#")[0].replace("\t\t\t\t  <h3 class=\"h3 product-title\"><a href=\"", "") + " + " + (inputLine.replace(".html", "#") + "#").split("#", -1)[1].replace("</a></h3>", "").replace("\">",""));
        		}
        	}
        }
        in.close();
        
        System.out.println("Poze");
        getPhotoLinks();
        readAutoVit();
	}

	public static void readAutoVit() throws IOException {
		URL oracle = new URL("https://www.autovit.ro/contul-meu/#");
		BufferedReader in = new BufferedReader(new InputStreamReader(oracle.openStream()));
		String inputLine;
		int lineNumber = 0;
		int count=0;
        while ((inputLine = in.readLine()) != null) {
        	lineNumber++;
        	if (lineNumber > 3000) {
        		if (inputLine.contains("sampleseller")) {
        			count++;
            		// Same split-and-strip parsing as in main, applied to lines holding the
            		// marker.
            		System.out.println(count+" - "+inputLine.replace(".html", "#").split("#")[0].replace("\t\t\t\t  <h3 class=\"h3 product-title\"><a href=\"", "") + " + " + (inputLine.replace(".html", "#") + "#").split("#", -1)[1].replace("</a></h3>", "").replace("\">",""));
        		}
        	}
        }
        in.close();
        
        System.out.println("gata");
	}
	
	public static void getPhotoLinks() throws IOException {
		URL oracle = new URL("https://shop.example/aripa-fata/3445-aripa-dreapta-citroen-nemo-2013-alb-1.html");
		BufferedReader in = new BufferedReader(new InputStreamReader(oracle.openStream()));
		String inputLine;
		int count=0;
		// lines between the description meta tag and the keywords meta tag are printed
		boolean skip = true;
        while ((inputLine = in.readLine()) != null) {
        	if (inputLine.contains("<img data-image-large-src=\"")) {
    			count++;
        		// Strips the indent and opening tag, cuts at the first ".jpg" and adds ".jpg"
        		// back, leaving just the large image path.
        		System.out.println(count+" - "+inputLine.replace("                   <img data-image-large-src=\"", "").replace(".jpg", "#").split("#")[0] + ".jpg");
        	}
        	if (inputLine.contains("itemprop=\"price\"")) {
    			count++;
        		System.out.println(count+" - "+inputLine);
        	}
        	if (inputLine.contains("<div class=\"product-description\"><p>")) {
    			count++;
        		System.out.println(count+" - "+inputLine);
        	}
        	if (inputLine.contains("<meta name=\"description\" content=\"")) {
    			count++;
        		skip = false;
        	}
        	if (inputLine.contains("<meta name=\"keywords\" content=\"\">")) {
    			count++;
        		skip = true;
        	}
        	// The description line itself is printed because skip turns false before this check,
        	// while the keywords line is not because skip turns true first; count also rises on
        	// those two marker lines.
        	if (skip == false) {
        		System.out.println(count+" - "+inputLine);
        	}
        	
        }
        in.close();
	}
}
