/*
 * Declares an empty package-private class with no fields or methods.
 */
package at.evronix.pos.ecr;

class ECRConnection {
}
