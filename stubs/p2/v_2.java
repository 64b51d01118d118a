// Stand-in for the UI toolkit's key-event responder type (TrackUploader's unused second constructor counts an array of it).
package p2;

public interface v_2 {
}
