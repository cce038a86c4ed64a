/*
 * Builds a character trie from inserted strings and turns it into one regex that matches any of
 * them. Shared prefixes are factored out, for example "ab" and "ac" become "a(b|c)".
 */
package org.brironor.utils;

public final class Trie {
	private TrieNode root;
	public final String toPattern() {
		return root.toString();
	}
	public Trie(){
		this.root = new TrieNode();
		this.root.ch = null;
		this.root.terminal = false;
	}
	
	/**
	 * Walks or creates one node per character and marks the last one terminal. An empty string
	 * adds nothing, and a repeated string changes nothing.
	 */
	public final void insert(String querystring){
		TrieNode node =  this.root;
		for(int i=0;i<querystring.toCharArray().length;i++){  
			char chr = querystring.toCharArray()[i]; 
		    TrieNode  subnode = node.children.get(Character.valueOf(chr));
		    if (subnode == null) {
		        TrieNode newNode = new TrieNode();
		        newNode.ch = chr;
		        node.children.put(chr,newNode);
		        subnode = newNode;
		    }
		    node = subnode;
		    if( i == querystring.toCharArray().length - 1) 
			{
				node.terminal = true;
			}
		}
	}
}
