package report;

/**
 * One entry of an event's report list.
 **/
public class ReportItem {
}
