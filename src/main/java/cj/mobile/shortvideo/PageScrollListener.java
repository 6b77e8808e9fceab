package cj.mobile.shortvideo;

/**
 * Empty marker interface, implemented by VideoScrollHandler.
 */
public interface PageScrollListener {

}
